package com.ixlalor.nms.servicenumber.login.tokenvalidate;

/** The parameters of a login token validation request. */
public class TokenValidateParameter {
    /**
     * Unset fields stay null, and time stays 0.
     */
    private String code;
    private String imeiOne;
    private String deviceId;
    private String vaId;
    private String oaId;
    private String model;
    private String regId;
    private String sign;
    private long time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImeiOne() {
        return imeiOne;
    }

    public void setImeiOne(String imeiOne) {
        this.imeiOne = imeiOne;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVaId() {
        return vaId;
    }

    public void setVaId(String vaId) {
        this.vaId = vaId;
    }

    public String getOaId() {
        return oaId;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
