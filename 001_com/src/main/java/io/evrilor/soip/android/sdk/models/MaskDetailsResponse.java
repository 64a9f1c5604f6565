/*
 * Wraps the list of MaskDetails read from the JSON key "data"; a response without that key leaves
 * the list null.
 */
package io.evrilor.soip.android.sdk.models;

import com.google.gson.annotations.SerializedName;

import io.evrilor.soip.android.sdk.MaskDetails;

import java.util.List;

public class MaskDetailsResponse {

    @SerializedName("data")
    public List<MaskDetails> data;

    public List<MaskDetails> getData() {
        return data;
    }

    public void setData(List<MaskDetails> data) {
        this.data = data;
    }
}
