/*
 * Carries one status update: a timestamp and status text, plus a title, a target view id, a value
 * and an optional callback to report changes.
 */
package io.evrilor.soip.android.sdk.visualization;

import com.google.gson.annotations.SerializedName;

public class StatusUpdateModel {
    /**
     * The Gson names pin the JSON keys "ts" and "Status" even if the fields are renamed; the other
     * fields use their own names.
     */
    @SerializedName("ts")
    public long ts;
    @SerializedName("Status")
    public String Status;
    public String title;
    public int viewId;
    /**
     * Has no accessor here, so it is read and written only through the public field.
     */
    public String value;
    public UpdateValueCallback updateValueCallback;

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }


    public void setUpdateValueCallback(UpdateValueCallback updateValueCallback) {
        this.updateValueCallback = updateValueCallback;
    }

    public UpdateValueCallback getUpdateValueCallback() {
        return updateValueCallback;
    }
}
