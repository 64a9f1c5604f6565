/*
 * Pairs an mssId with a payload. data is read from the JSON key "data", while mssData is a
 * separate string field with no annotation.
 */
package io.evrilor.soip.android.sdk.models;

import com.google.gson.annotations.SerializedName;

public class MSSDataResponse {

    @SerializedName("mssId")
    public String mssId;
    /**
     * Declared as Object, so Gson fills it with generic values such as maps, lists, strings or
     * Doubles rather than one fixed type, and callers must inspect or cast it.
     */
    @SerializedName("data")
    public Object data;
    public String mssData;

    public Object getData() {
        return data;
    }

    public String getMssData() {
        return mssData;
    }

    public String getMssId() {
        return mssId;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setMssData(String mssData) {
        this.mssData = mssData;
    }

    public void setMssId(String mssId) {
        this.mssId = mssId;
    }
}
