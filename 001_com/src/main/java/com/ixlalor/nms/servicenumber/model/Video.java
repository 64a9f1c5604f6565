/*
 * Video holds the metadata of a video: signature values, size, duration, display text, URIs,
 * dimensions and buttons. An instance is either deserialized from JSON, where several keys accept
 * alternate names, or built locally with the short constructor. The Parcel order is not the order
 * in which the fields are declared. The Parcel constructor and writeToParcel must follow the same
 * sequence, and changing either one alone corrupts every field that comes after the change.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.ixlalor.nms.servicenumber.click.CommonClickAction;

import java.util.List;

public class Video implements Parcelable {

    public String sign;
    public String signMethod;
    public long fileSize;
    public int duration;
    public String title;
    public String description;
    /**
     * Gson fills fileName from either "fileName" or "displayName".
     */
    @SerializedName(alternate = "displayName", value = "fileName")
    public String fileName;
    public String fileFormat;
    /**
     * The JSON key "browserType" is stored as embedType.
     */
    @SerializedName("browserType")
    public String embedType;
    public String url;
    /**
     * Any one of "imageUri", "imageUrl" or "thumbUri" fills this field.
     */
    @SerializedName(alternate = {"imageUrl","thumbUri"}, value = "imageUri")
    public String imageUri;
    @SerializedName(alternate = "videoUrl", value = "videoUri")
    public String videoUri;
    @SerializedName("button")
    public List<CommonClickAction> buttonList;
    public int width;
    public int height;

    /**
     * This constructor sets only the video URI, duration, name, format and dimensions. sign,
     * fileSize, title, url, imageUri and buttonList are left at null or zero.
     */
    public Video(String videoUrl, int duration, String displayName, String format, int width, int height ) {
        this.videoUri = videoUrl;
        this.duration = duration;
        this.fileName = displayName;
        this.fileFormat = format;
        this.width = width;
        this.height = height;
    }

    /**
     * The fields are read in the written order: imageUri and videoUri come right after title, and
     * the buttons come before fileName.
     */
    public Video(Parcel parcel) {
        sign = parcel.readString();
        signMethod = parcel.readString();
        fileSize = parcel.readLong();
        duration = parcel.readInt();
        title = parcel.readString();
        imageUri = parcel.readString();
        videoUri = parcel.readString();
        description = parcel.readString();
        embedType = parcel.readString();
        url = parcel.readString();
        fileFormat = parcel.readString();
        // The button list is null if a null list was written.
        buttonList = parcel.createTypedArrayList(CommonClickAction.CREATOR);
        fileName = parcel.readString();
        width = parcel.readInt();
        height = parcel.readInt();
    }

    public List<CommonClickAction> getButtonList() {
        return buttonList;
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
        dest.writeString(title);
        dest.writeString(imageUri);
        dest.writeString(videoUri);
        dest.writeString(description);
        dest.writeString(embedType);
        dest.writeString(url);
        dest.writeString(fileFormat);
        dest.writeTypedList(buttonList);
        dest.writeString(fileName);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel _Source) {
            return new Video(_Source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
