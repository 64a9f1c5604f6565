/*
 * An article item that reuses CommonClickAction's name and click action and adds a send date,
 * image URL, digest, link URL, payload and its own button list. It can only be built from a
 * Parcel: superclass fields are read first and these fields after, matching writeToParcel. Its own
 * CREATOR builds an Article rather than the base class.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.ixlalor.nms.servicenumber.click.CommonClickAction;

import java.util.List;

public class Article extends CommonClickAction implements Parcelable {

    public String sendDate;
    public String imageUrl;
    public String digest;
    public String url;

    /**
     * This type resolves to the inherited CommonClickAction.Payload, not AbstractMessage.Payload.
     */
    public Payload payload;

    /**
     * Read from the button key, the same key AbstractMessage uses for its button list.
     */
    @SerializedName("button")
    public List<CommonClickAction> buttonList;

    public Article(Parcel in) {
        super(in);
        this.sendDate = in.readString();
        this.imageUrl = in.readString();
        this.digest = in.readString();
        this.url = in.readString();
        this.payload = in.readParcelable(Payload.class.getClassLoader());
        this.buttonList = in.createTypedArrayList(CommonClickAction.CREATOR);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public List<CommonClickAction> getButtonList() {
        return buttonList;
    }

    public String getDigest() {
        return digest;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSendDate() {
        return sendDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields must be written first, because the Parcel constructor calls super(in)
        // before reading these.
        super.writeToParcel(dest, flags);
        dest.writeString(this.sendDate);
        dest.writeString(this.imageUrl);
        dest.writeString(this.digest);
        dest.writeString(this.url);
        dest.writeParcelable(this.payload, flags);
        dest.writeTypedList(this.buttonList);
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
