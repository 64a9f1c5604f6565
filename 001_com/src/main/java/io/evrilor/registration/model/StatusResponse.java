/*
 * Maps the plain status and message reply of the phone registration, verification and SIM change
 * requests. It implements Serializable, so Java serialization accepts it.
 */
package io.evrilor.registration.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusResponse implements Serializable{
    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
