/*
 * Builds a parameter map for one statistics event from the caller's values plus device, locale and
 * time data, encrypts the map's string form with a key derived from DataBus.FILE_MASK, and posts
 * the ciphertext asynchronously to the given url. The map stays in the public params field, so it
 * always holds the most recent call's values, including a call that stopped because encryption
 * failed.
 */
package com.calrorix.android.contacts.netparser.sta;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import lib.net.http.async.HttpPoster;
import lib.net.http.async.ResponseCallback;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.SysInfoUtil;
import com.calrorix.CipherUtil;
import com.calrorix.KeyDeriver;
import com.calrorix.RequestParams;

import java.util.Locale;

import org.apache.http.entity.StringEntity;

public class DottingEventTools {

    /**是否是开发模式*/
    public static boolean debug = false;
    public RequestParams params;

    /**
     * Keys k1, k2, k6, k7, k10 and k11 are filled here rather than by the caller, and k8 falls
     * back to the default locale's country when the argument is empty.
     */
    public void buildRequestParams(Context context, String app, String k0, String k3, String k4, String k5,
                                   String k8, String k9, String k12, String k13, boolean isHighFrequencyPostNumber, String url,
                                   ResponseCallback succCallback, ResponseCallback errorCallback) {

        params = new RequestParams();
        params.put("app", app);
        params.put("k0", k0);
        params.put("k1", SysInfoUtil.getDeviceId(context));
        params.put("k2", "Android");
        params.put("k3", k3);
        params.put("k4", k4);
        params.put("k5", k5);
        params.put("k6", String.valueOf(DataBus.CID));
        params.put("k7", Locale.getDefault().getLanguage());
        if (!TextUtils.isEmpty(k8)) {
            // Upper-casing under Locale.US keeps the result independent of the device language, so
            // "cn" always becomes "CN".
            params.put("k8", k8.toUpperCase(Locale.US));
        } else {
            params.put("k8", Locale.getDefault().getCountry());
        }
        params.put("k9", k9);
        params.put("k10", SysInfoUtil.getIMEI(context));
        params.put("k11", "" + System.currentTimeMillis());
        params.put("k12", k12);
        params.put("k13", k13);
        String encryptParams = "";
        HttpPoster httpPoster = new HttpPoster();
        StringEntity entity = null;
        try {
            // When key derivation or encryption throws, the method returns and nothing is posted.
            encryptParams = CipherUtil.encrypt(params.toString(), KeyDeriver.deriveKey(DataBus.FILE_MASK));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            entity = new StringEntity(encryptParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (debug) {
            Log.d("DottingEventTools", "[build] dotting event statistics params : " + params.toString());
        }
        if (debug) {
            Log.d("DottingEventTools", "[encrypt] dotting event statistics encrypt params : " + encryptParams);
        }

        // The flag only decides which of the two callbacks is handed to the post.
        if(isHighFrequencyPostNumber)
            httpPoster.post(context, url, entity, null, succCallback);
        else
            httpPoster.post(context, url, entity, null, errorCallback);
    }
}
