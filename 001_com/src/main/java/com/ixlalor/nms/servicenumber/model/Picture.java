/*
 * Holds an image's URI, thumbnail URI, size, dimensions and file name, read from JSON or carried
 * between components through a Parcel. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Picture implements Parcelable {
    /**
     * JSON may use either key listed here; the same holds for thumbUri and imageSize below.
     */
    @SerializedName(value = "imageUri", alternate = "imageUrl")
    public String imageUri;

    @SerializedName(value = "thumbUri", alternate = "thumbUrl")
    public String thumbUri;

    @SerializedName(value = "imageSize", alternate = "fileSize")
    public long imageSize;

    public int width;
    public int height;
    public String fileName;

    /**
     * The read order must match writeToParcel exactly; reordering one side shifts every later
     * field.
     */
    public Picture(Parcel in) {
        imageUri = in.readString();
        thumbUri = in.readString();
        imageSize = in.readLong();
        width = in.readInt();
        height = in.readInt();
        fileName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUri);
        dest.writeString(thumbUri);
        dest.writeLong(imageSize);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(fileName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets only the URI and dimensions, leaving thumbUri and fileName null and imageSize 0.
     */
    public Picture(String imageUri, int width, int height) {
        this.imageUri = imageUri;
        this.width = width;
        this.height = height;
    }


    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };
}
