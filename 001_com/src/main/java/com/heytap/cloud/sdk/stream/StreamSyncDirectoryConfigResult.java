/*
 * Carries the reply to a sync directory config request across processes as a Parcelable: an
 * integer httpCode and the directory config as a JSON string.
 */
package com.heytap.cloud.sdk.stream;

import android.os.Parcel;
import android.os.Parcelable;

public class StreamSyncDirectoryConfigResult implements Parcelable {

    public int httpCode;
    public String jsonSyncDirectory;

    public int getHttpCode() {
        return httpCode;
    }

    public String getJsonSyncDirectory() {
        return jsonSyncDirectory;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setJsonSyncDirectory(String jsonSyncDirectory) {
        this.jsonSyncDirectory = jsonSyncDirectory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // httpCode goes first and the string second. The Parcel constructor reads them back in the
        // same order.
        dest.writeInt(this.httpCode);
        dest.writeString(this.jsonSyncDirectory);
    }

    public static final Creator<StreamSyncDirectoryConfigResult> CREATOR
            = new Creator<StreamSyncDirectoryConfigResult>() {
        public StreamSyncDirectoryConfigResult createFromParcel(Parcel source) {
            return new StreamSyncDirectoryConfigResult(source);
        }

        public StreamSyncDirectoryConfigResult[] newArray(int size) {
            return new StreamSyncDirectoryConfigResult[size];
        }
    };

    /**
     * Leaves httpCode at 0 and jsonSyncDirectory null until the setters are called.
     */
    public StreamSyncDirectoryConfigResult() {
    }

    public StreamSyncDirectoryConfigResult(Parcel in) {
        this.httpCode = in.readInt();
        this.jsonSyncDirectory = in.readString();
    }
}
