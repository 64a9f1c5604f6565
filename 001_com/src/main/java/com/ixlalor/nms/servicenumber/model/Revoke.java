/*
 * Carries a revoke notice naming a media type, a message id and a task id. It can be read from
 * JSON, where the key "type" fills mediaType, and it is passed through a Parcel in the field order
 * shown.
 */
package com.ixlalor.nms.servicenumber.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Revoke implements Parcelable {
    /**
     * The JSON key is "type", not the field name.
     */
    @SerializedName(value = "type")
    public int mediaType;

    public String messageId;
    public String taskId;

    /**
     * The read order must mirror writeToParcel: mediaType, then messageId, then taskId.
     */
    public Revoke(Parcel in) {
        mediaType = in.readInt();
        messageId = in.readString();
        taskId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaType);
        dest.writeString(messageId);
        dest.writeString(taskId);
    }


    public static final Creator<Revoke> CREATOR = new Creator<Revoke>() {
        @Override
        public Revoke createFromParcel(Parcel in) {
            return new Revoke(in);
        }

        @Override
        public Revoke[] newArray(int size) {
            return new Revoke[size];
        }
    };
}
