/*
 * Wraps the single format string of the mt-templates object in DeviceRegistrationResponse. It is
 * Serializable so that the enclosing response can be serialized.
 */
package io.evrilor.registration.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MtTemplate implements Serializable {
    @SerializedName("format")
    public String format;

    public String getFormat() {
        return format;
    }
}
