/*
 * Holds the body returned by the device registration request. Gson maps its hyphenated and
 * camel-case JSON keys onto public fields, each with a getter.
 */
package io.evrilor.registration.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceRegistrationResponse implements Serializable{

    @SerializedName("mo-dest")
    public String moDest;
    @SerializedName("mo-msg")
    public String moMsg;
    @SerializedName("onInit")
    public String onInit;
    @SerializedName("type")
    public String type;
    /**
     * This nested value is Serializable too, so Java serialization of the whole response succeeds;
     * a non-Serializable type here would make it fail.
     */
    @SerializedName("mt-templates")
    public MtTemplate mtTemplates;
    @SerializedName("popupMessage")
    public String popupMessage;

    public String getMoDest() {
        return moDest;
    }

    public String getMoMsg() {
        return moMsg;
    }

    public MtTemplate getMtTemplates() {
        return mtTemplates;
    }

    public String getOnInit() {
        return onInit;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public String getType() {
        return type;
    }
}
