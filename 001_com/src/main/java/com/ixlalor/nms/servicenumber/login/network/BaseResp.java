/*
 * Wraps a server JSON reply as a status code, a message and a typed payload. The static factory
 * parses the text once to read the code and message, then hands the same raw string to a
 * caller-supplied parser that builds the payload.
 */
package com.ixlalor.nms.servicenumber.login.network;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResp<T> {

    public interface ParseResp<T> {
        T onParse(String data);
    }

    public int mCode;
    public String mMsg;
    public T data;

    /**
     * Returns null only when the text is not valid JSON. A missing "code" leaves mCode at 0. "msg"
     * wins over "message" when both are present. The parser receives the whole reply string, not a
     * nested field.
     */
    public static <T> BaseResp<T> from(String json, ParseResp<T> parseResp) {
        BaseResp<T> baseResp = new BaseResp<>();

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj == null) {
            return null;
        }
        if (jsonObj.has("code")) {
            baseResp.mCode = jsonObj.optInt("code");
        }
        if (jsonObj.has("msg")) {
            baseResp.mMsg = jsonObj.optString("msg");
        } else if (jsonObj.has("message")) {
            baseResp.mMsg = jsonObj.optString("message");
        }
        baseResp.data = parseResp.onParse(json);

        return baseResp;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public T getData() {
        return data;
    }
}
