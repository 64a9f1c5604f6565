/*
 * Voice holds the metadata of an audio clip: signature values, size, duration, URI, embed type,
 * format, digest, title, image and buttons. It is deserialized from JSON with alias keys, or built
 * locally from a URI and a duration. The Parcel constructor and writeToParcel must keep the same
 * field sequence, from sign through fileName.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.ixlalor.nms.servicenumber.click.CommonClickAction;

import java.util.List;

public class Voice implements Parcelable {

    public String sign;
    public String signMethod;
    public long fileSize;
    public int duration;
    /**
     * Gson fills voiceUri from "voiceUri", "voiceUrl" or "fileUri".
     */
    @SerializedName(alternate = {"voiceUrl" ,"fileUri"}, value = "voiceUri")
    public String voiceUri;
    @SerializedName("browserType")
    public String embedType;//embed：嵌入式；web：网页跳转
    public String fileFormat;
    public String digest;
    public String title;
    public String imageUrl;
    @SerializedName("button")
    public List<CommonClickAction> buttonList;
    public String fileName;

    /**
     * A voice built locally is always marked as embedded. Every field other than the URI, embed
     * type and duration keeps its default.
     */
    public Voice(String fileUri, int duration) {
        voiceUri = fileUri;
        embedType = VideoMessage.EmbedType.EMBED;
        this.duration = duration;
    }

    public List<CommonClickAction> getButtonList() {
        return buttonList;
    }

    /**
     * Reads in the order writeToParcel writes. The button list comes just before fileName and can
     * be null if null was written.
     */
    public Voice(Parcel parcel) {
        sign = parcel.readString();
        signMethod = parcel.readString();
        fileSize = parcel.readLong();
        duration = parcel.readInt();
        voiceUri = parcel.readString();
        embedType = parcel.readString();
        fileFormat = parcel.readString();
        digest = parcel.readString();
        title = parcel.readString();
        imageUrl = parcel.readString();
        buttonList = parcel.createTypedArrayList(CommonClickAction.CREATOR);
        fileName = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sign);
        dest.writeString(signMethod);
        dest.writeLong(fileSize);
        dest.writeInt(duration);
        dest.writeString(voiceUri);
        dest.writeString(embedType);
        dest.writeString(fileFormat);
        dest.writeString(digest);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeTypedList(buttonList);
        dest.writeString(fileName);
    }

    public static final Creator<Voice> CREATOR = new Creator<Voice>() {
        @Override
        public Voice createFromParcel(Parcel _Source) {
            return new Voice(_Source);
        }

        @Override
        public Voice[] newArray(int size) {
            return new Voice[size];
        }
    };
}
