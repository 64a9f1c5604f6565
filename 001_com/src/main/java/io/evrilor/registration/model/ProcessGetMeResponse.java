/*
 * Maps one element of the list returned by APIService.getMe. The record's string fields include
 * the SIM slot, name, status, credentials, IMEI, IMSI and phone number. Most fields are read
 * directly, since only five have getters.
 */
package io.evrilor.registration.model;

import com.google.gson.annotations.SerializedName;

public class ProcessGetMeResponse {
    /**
     * The slot is text here, unlike the int slot in SimRegistrationInfo and EvrilorSOIPMessage, so
     * comparing it with those needs a parse first.
     */
    @SerializedName("simSlot")
    public String simSlot;
    @SerializedName("name")
    public String name;
    @SerializedName("code")
    public String code;
    @SerializedName("status")
    public String status;
    @SerializedName("callbackURL")
    public String callBackURL;
    @SerializedName("appId")
    public String appID;
    @SerializedName("accountId")
    public String accountID;
    @SerializedName("token")
    public String token;
    @SerializedName("key")
    public String key;
    @SerializedName("publicKey")
    public String publicKey;
    /**
     * JSON keys are matched exactly, including the mixed case of iMEI and the lower-case phoneno
     * and imsi.
     */
    @SerializedName("iMEI")
    public String IMEI;
    @SerializedName("url")
    public String url;
    @SerializedName("image")
    public String image;
    @SerializedName("phoneno")
    public String phoneNumber;
    @SerializedName("imsi")
    public String IMSI;

    public String getIMSI() {
        return IMSI;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSimSlot() {
        return simSlot;
    }

    public String getStatus() {
        return status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSimSlot(String simSlot) {
        this.simSlot = simSlot;
    }
}
