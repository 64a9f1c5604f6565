/*
 * Holds the login request values and serialises them into a JSON body. The nested Builder collects
 * the values by chaining setters. build() copies them into a TokenValidateParameter, and toJson()
 * reads them back from it. The private constructor means instances only come from the Builder. In
 * toJson, five text fields are written only when they are non-empty. vaId, oaId, sign and time are
 * passed to put on every call.
 */
package com.ixlalor.nms.servicenumber.login.tokenvalidate;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParams {

    /**
     * Each setter returns the same Builder, so calls can be chained. Any value that is never set
     * stays null, or 0 for time, when build() runs.
     */
    public static class Builder {
        public String code;
        public String imeiOne;
        public String deviceId;
        public String vaId;
        public String oaId;
        public String model;
        public String regId;
        public String sign;
        public long time;

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setImeiOne(String imeiOne) {
            this.imeiOne = imeiOne;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setVaId(String vaId) {
            this.vaId = vaId;
            return this;
        }

        public Builder setOaId(String oaId) {
            this.oaId = oaId;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setRegId(String regId) {
            this.regId = regId;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        /**
         * The returned object takes a snapshot of the Builder's current values. Changing the
         * Builder after build() does not affect it.
         */
        public LoginParams build() {
            LoginParams builder = new LoginParams();
            builder.mParameter.setCode(code);
            builder.mParameter.setImeiOne(imeiOne);
            builder.mParameter.setDeviceId(deviceId);
            builder.mParameter.setVaId(vaId);
            builder.mParameter.setOaId(oaId);
            builder.mParameter.setModel(model);
            builder.mParameter.setRegId(regId);
            builder.mParameter.setSign(sign);
            builder.mParameter.setTime(time);
            return builder;
        }
    }

    public TokenValidateParameter mParameter = new TokenValidateParameter();

    private LoginParams() {
    }

    public JSONObject toJson() {
        String code = mParameter.getCode();
        String imeiOne = mParameter.getImeiOne();
        String deviceId = mParameter.getDeviceId();
        String vaId = mParameter.getVaId();
        String oaId = mParameter.getOaId();
        String model = mParameter.getModel();
        String regId = mParameter.getRegId();
        JSONObject jsonObject = new JSONObject();
        try {
            // For an empty or null code, the "code" key is left out of the body rather than sent
            // blank. The same rule applies to imeiOne, deviceId, model and regId.
            if (code != null && !TextUtils.isEmpty(code)) {
                jsonObject.put("code", code);
            }
            if (imeiOne != null && !TextUtils.isEmpty(imeiOne)) {
                jsonObject.put("imeiOne", imeiOne);
            }
            if (deviceId != null && !TextUtils.isEmpty(deviceId)) {
                jsonObject.put("deviceId", deviceId);
            }
            // These values are put without an emptiness check. With org.json, putting a null value
            // removes the key, so a null vaId or oaId is still absent from the body.
            jsonObject.put("vaId", vaId);
            jsonObject.put("oaId", oaId);
            if (model != null && !TextUtils.isEmpty(model)) {
                jsonObject.put("model", model);
            }
            if (regId != null && !TextUtils.isEmpty(regId)) {
                jsonObject.put("regId", regId);
            }
            jsonObject.put("sign", mParameter.getSign());
            // time is always written as a number. If setTime was never called, it is sent as 0.
            jsonObject.put("time", mParameter.getTime());
        } catch (JSONException e) {
            // On a JSON error the object built so far is still returned. Keys after the failing
            // put are then missing.
            e.printStackTrace();
        }
        return jsonObject;
    }

}
