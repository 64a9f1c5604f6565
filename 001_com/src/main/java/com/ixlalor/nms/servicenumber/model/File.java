package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** File payload of a FileMessage (and, as Vcard, of a VcardMessage). */
public class File implements Parcelable {
    /**
     * Gson reads either key but writes only the first; keys absent from the JSON leave the field
     * null.
     */
    @SerializedName(value = "fileUri", alternate = "fileUrl")
    public String fileUri;
    @SerializedName(value = "fileName", alternate = "displayName")
    public String fileName;
    public String fileFormat;

    public File(String fileUri, String fileName, String fileFormat) {
        this.fileUri = fileUri;
        this.fileName = fileName;
        this.fileFormat = fileFormat;
    }

    /**
     * Reads in the order writeToParcel writes; the two must change together.
     */
    public File(Parcel in) {
        fileUri = in.readString();
        fileName = in.readString();
        fileFormat = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileUri);
        dest.writeString(fileName);
        dest.writeString(fileFormat);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<File> CREATOR = new Creator<File>() {
        @Override
        public File createFromParcel(Parcel in) {
            return new File(in);
        }

        @Override
        public File[] newArray(int size) {
            return new File[size];
        }
    };
}
