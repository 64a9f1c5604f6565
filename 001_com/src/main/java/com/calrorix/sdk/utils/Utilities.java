/*
 * Sends a JSON request with the shared config header attached. commit puts the header into the
 * body, passes the body's text and a key from KeyDeriver.derive(DataBus.FILE_MASK) to
 * CipherUtil.encrypt, wraps the result in a StringEntity and posts it to url, with the response
 * going to callback.
 */
package com.calrorix.sdk.utils;

import android.content.Context;

import com.calrorix.android.contacts.common.DataBus;
import app.log.Logger;
import com.calrorix.CipherUtil;
import com.calrorix.ConfigManager;
import com.calrorix.KeyDeriver;

import lib.net.http.async.HttpPoster;
import lib.net.http.async.ResponseCallback;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {

    public static final String TAG = "Utilities";

    public static void commit(Context context, String url, JSONObject body, ResponseCallback callback) {

        JSONObject header =  ConfigManager.getInstance(context).getHeader();

        try {
            // Mutates the caller's body, replacing any existing "header" entry.
            body.put("header", header);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String post = body.toString();

        String encryptResult = CipherUtil.encrypt(post, KeyDeriver.derive(DataBus.FILE_MASK));

        StringEntity params = null;
        try {
            params = new StringEntity(encryptResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the entity cannot be built, the request is dropped after a log line and callback is
        // never invoked.
        if (params == null) {
            Logger.d(TAG, "New StringEntity failed.");
            return;
        }
        new HttpPoster().post(context, url, params, null, callback);
    }

}
