package com.ixlalor.nms.service.entity.mont;

import android.os.Parcel;
import android.os.Parcelable;

/** The text body of a MontMessage (parsed by Gson from the push JSON). */
public class Text implements Parcelable {
    public String content;

    public Text() {
    }

    /**
     * Mirrors writeToParcel: a single string, which may be null.
     */
    public Text(Parcel in) {
        content = in.readString();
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    @Override
    public String toString() {
        // Only the length is logged, so the message text stays out of logs. A null content counts
        // as 0.
        return "Text{content length=" + (content == null ? 0 : content.length()) + "}";
    }
}
