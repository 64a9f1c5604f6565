package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Text payload of a TextMessage: the content with an optional title and image. */
public class Text implements Parcelable {
    public String content;
    public String title;
    public String imageUrl;

    /**
     * title and imageUrl stay null; they go through the parcel as nulls.
     */
    public Text(String content) {
        this.content = content;
    }

    /**
     * Read order must match writeToParcel.
     */
    public Text(Parcel in) {
        content = in.readString();
        title = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Text> CREATOR = new Creator<Text>() {
        @Override
        public Text createFromParcel(Parcel in) {
            return new Text(in);
        }

        @Override
        public Text[] newArray(int size) {
            return new Text[size];
        }
    };
}
