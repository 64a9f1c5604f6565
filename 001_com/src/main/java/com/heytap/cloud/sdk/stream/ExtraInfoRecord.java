/*
 * Carries the extra data of a record file, a cloud uuid and a mime type. Gson serializes them
 * under the JSON keys mimeType and uuId.
 */
package com.heytap.cloud.sdk.stream;

import com.google.gson.annotations.SerializedName;

public class ExtraInfoRecord {

    @SerializedName("mimeType")
    public String mimeType; // 文件的mime类型

    @SerializedName("uuId")
    public String uuId; // 文件云端uuid

    public ExtraInfoRecord(String uuId, String mimeType) {
        this.uuId = uuId;
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUuId() {
        return uuId;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }
}
