package com.ixlalor.nms.service.hey;

import android.os.Bundle;
import android.util.Log;

import app.log.NmsLogger;
import app.messaging.nms.engine.EngineManager;
import app.nms.core.mont.net.NmsHttpHelper;

import com.ixlalor.nms.servicenumber.SrvSettings;
import com.ixlalor.nms.servicenumber.http.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import nms.engine.DataResolver;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Hey engine's data resolver: fetches a service number's menu, home page and shop lists from
 * the shop-info server (SrvSettings' addresses, sent to the configured server by NmsHttpHelper),
 * and downloads the engine's media files. Each query blocks and answers the server's reply text
 * under "extra_data", or "error" when the fetch failed.
 */
public class HeyDataResolver implements DataResolver, EngineManager.FileDownloader {
    static final String TAG = "NMS -> HeyDataResolver";
    public static final String EXTRA_DATA = "extra_data";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** A service number's menu, newer than the version the app holds. */
    @Override
    public Bundle query(String menuId, long version) {
        JSONObject body = new JSONObject();
        try {
            body.put("menuId", menuId);
            body.put("version", version);
        } catch (JSONException ignored) {
        }
        return post(SrvSettings.Config.getSrvMenuUrl(), body);
    }

    /** A service number's home page. */
    @Override
    public Bundle query(String menuId) {
        JSONObject body = new JSONObject();
        try {
            body.put("menuId", menuId);
        } catch (JSONException ignored) {
        }
        return post(SrvSettings.Config.getSrvHomepage(), body);
    }

    /** The shops of a service number near a place. */
    @Override
    public Bundle query(String menuId, double latitude, double longitude) {
        JSONObject body = new JSONObject();
        try {
            body.put("menuId", menuId);
            body.put("lat", latitude);
            body.put("lon", longitude);
        } catch (JSONException ignored) {
        }
        return post(SrvSettings.Config.getGetShopListUrl(), body);
    }

    /** A page of one of a shop's lists (SrvSettings.Config.KEY_FAST_APP .. KEY_PHONE). */
    @Override
    public Bundle query(int page, String shopId, int type) {
        JSONObject body = new JSONObject();
        try {
            body.put("menuId", shopId);
            body.put("page", page);
        } catch (JSONException ignored) {
        }
        return post(SrvSettings.Config.getMoreProperty(type), body);
    }

    private static Bundle post(String url, JSONObject body) {
        String result = "error";
        try (Response response = OkHttpUtils.post()
                .addHeader("Content-type", "application/json;charset=UTF-8")
                .url(NmsHttpHelper.resolve(url))
                .content(body.toString())
                .build()
                .execute()) {
            if (response.isSuccessful() && response.body() != null) {
                result = response.body().string();
            } else {
                NmsLogger.log(Log.ERROR, TAG, "post " + url + " failed: " + response.code());
            }
        } catch (Exception e) {
            NmsLogger.log(Log.ERROR, TAG, "post " + url + " failed: " + e);
        }
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DATA, result);
        return bundle;
    }

    /** Downloads a file of the server to the path; a failed download leaves no file behind. */
    @Override
    public void fetch(String url, String path) {
        File file = new File(path);
        if (!download(NmsHttpHelper.resolve(url), file)) {
            file.delete();
        }
    }

    /** Writes what the address serves into the file; false when the download failed. */
    static boolean download(String url, File file) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                NmsLogger.log(Log.ERROR, TAG, "download " + url + " failed: " + response.code());
                return false;
            }
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            NmsLogger.log(Log.ERROR, TAG, "download " + url + " failed: " + e);
            return false;
        }
    }
}
