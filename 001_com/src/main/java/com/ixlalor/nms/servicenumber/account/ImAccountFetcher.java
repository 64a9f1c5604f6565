/*
 * Looks up a chat account for a phone number by posting that number, run through
 * Encryption.encryptForTeddy, as a one-element JSON array to the chat-id-by-phone-number URL with
 * the caller's access token. A Fetcher holds the token and the number. getAccountId and
 * checkUserC2CMsg each send the same request and differ only in which field they read from the
 * first element of the response's "data" array. Network, status and JSON failures end in fixed
 * defaults rather than exceptions, so a false or DEFAULT_ID result can also mean the lookup
 * failed.
 */
package com.ixlalor.nms.servicenumber.account;

import android.text.TextUtils;

import app.log.Logger;

import com.ixlalor.nms.servicenumber.SrvSettings;
import com.ixlalor.nms.servicenumber.http.OkHttpUtils;
import com.ixlalor.nms.servicenumber.utils.Encryption;

import okhttp3.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImAccountFetcher {
    public static final String TAG = "ImAccountFetcher";

    /**
     * Sentinel returned by getAccountId for an empty body, a non-200 reply, an IO error, or JSON
     * that doesn't match the expected shape.
     */
    public static final long DEFAULT_ID = -1;
    public static final boolean DEFAULT_USER_C2C_MSG = false;

    public static Fetcher newFetcher(final String accessToken, final String phoneNumber) {
        return new Fetcher(accessToken, phoneNumber);
    }

    /**
     * Holds the token and phone number in public fields that are read on every request, so
     * changing them between calls changes what the next request sends.
     */
    public static class Fetcher {
        public String token;
        public String phoneNumber;

        public Fetcher(final String accessToken, final String phoneNumber) {
            this.token = accessToken;
            this.phoneNumber = phoneNumber;
        }

        /**
         * Expects a body like {"data":[{"user_id":123}]} and returns 123. The "data" value is read
         * as a string and parsed again, which works whether the server sends a real array or an
         * array encoded inside a string. A missing "data" key or an empty body gives DEFAULT_ID,
         * and an empty array throws on index 0 and also ends in DEFAULT_ID.
         */
        private long parseAccount(final String json) {
            if (TextUtils.isEmpty(json)) {
                return DEFAULT_ID;
            }

            try {
                JSONObject object = new JSONObject(json);
                if (object.has("data")) {
                    String data = object.optString("data");
                    JSONArray array = new JSONArray(data);
                    JSONObject idStructure = array.getJSONObject(0);
                    // optLong yields 0, not DEFAULT_ID, when the first element has no "user_id",
                    // so 0 also signals a missing id.
                    return idStructure.optLong("user_id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return DEFAULT_ID;
        }

        /**
         * Same shape as parseAccount, but reads the boolean "use_c2_cmsg" from the first array
         * element. optBoolean gives false when the key is absent, the same value as
         * DEFAULT_USER_C2C_MSG.
         */
        private boolean parseUserC2CMsg(final String json) {
            if (TextUtils.isEmpty(json)) {
                return DEFAULT_USER_C2C_MSG;
            }

            try {
                JSONObject object = new JSONObject(json);
                if (object.has("data")) {
                    String data = object.optString("data");
                    JSONArray array = new JSONArray(data);
                    JSONObject useC2CMsgObject = array.getJSONObject(0);
                    return useC2CMsgObject.optBoolean("use_c2_cmsg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return DEFAULT_USER_C2C_MSG;
        }

        public boolean checkUserC2CMsg() {
            JSONArray array = new JSONArray();
            try {
                // If encryption throws, the exception is only printed and the request still goes
                // out with the empty array "[]".
                String encryPhoneNumber = Encryption.encryptForTeddy(phoneNumber);
                array.put(encryPhoneNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // execute() returns the Response directly, so the calling thread waits for the
                // server's reply.
                Response response = OkHttpUtils.post()
                        .addHeader("Content-type", "application/json;charset=UTF-8")
                        .addHeader("access-token", token)
                        .url(SrvSettings.Config.getChatIdByPhoneNumberUrl())
                        .content(array.toString())
                        .build()
                        .execute();

                // Parse the C2C message flag
                if (200 == response.code()) {
                    Logger.logD(TAG, "[Response] success, the response code is 200");
                    String body = response.body().string();
                    // Any status other than 200 skips parsing and falls through to the default
                    // below.
                    return parseUserC2CMsg(body);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return DEFAULT_USER_C2C_MSG;
        }

        /**
         * Sends exactly the same request as checkUserC2CMsg, so a caller needing both values makes
         * two round trips.
         */
        public long getAccountId() {
            JSONArray array = new JSONArray();
            try {
                String encryPhoneNumber = Encryption.encryptForTeddy(phoneNumber);
                array.put(encryPhoneNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Response response = OkHttpUtils.post()
                        .addHeader("Content-type", "application/json;charset=UTF-8")
                        .addHeader("access-token", token)
                        .url(SrvSettings.Config.getChatIdByPhoneNumberUrl())
                        .content(array.toString())
                        .build()
                        .execute();

                // Parse IM account id
                if (200 == response.code()) {
                    Logger.logD(TAG, "[Response] success, the response code is 200");
                    String body = response.body().string();
                    return parseAccount(body);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return DEFAULT_ID;
        }
    }
}
