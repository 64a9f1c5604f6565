package app.nms.core.mont.net;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.log.NmsLogger;

import com.ixlalor.nms.service.entity.mont.MontMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls of the network-message (Mont) channel: delivery/read reports and block-status uploads.
 * The addresses the code names are sent to the server given by the system property
 * "nms.server.url" (this machine by default), keeping only their path.
 */
public final class NmsHttpHelper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Points an address named by the code at the configured server. */
    public static String resolve(String url) {
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        return System.getProperty("nms.server.url", "http://localhost:8490") + uri.getEncodedPath() + (query == null ? "" : "?" + query);
    }

    /** Posts the JSON body; answers true when the server replies 2xx with a "code" of 0. */
    static boolean post(String url, JSONObject body) {
        Request request = new Request.Builder().url(resolve(url))
                .post(RequestBody.create(JSON, body.toString())).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                NmsLogger.log(Log.ERROR, "NMS -> NmsHttpHelper", "post " + url + " failed: " + response.code());
                return false;
            }
            return new JSONObject(response.body().string()).optInt("code", -1) == 0;
        } catch (IOException | JSONException e) {
            NmsLogger.log(Log.ERROR, "NMS -> NmsHttpHelper", "post " + url + " failed: " + e);
            return false;
        }
    }

    /** Reports that a Mont message was delivered (or read, per readType) to its sender. */
    public static boolean sendDeliveryReport(int reportType, int readType, MontMessage message) {
        JSONObject body = new JSONObject();
        try {
            body.put("msgId", message.getPayload() == null ? null : message.getPayload().getMsgId());
            body.put("appMsgId", message.getAppMsgId());
            body.put("imsi", message.getPayload() == null ? null : message.getPayload().getImsi());
            body.put("reportType", reportType);
            body.put("readType", readType);
            body.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            return false;
        }
        return post("https://sms.ads.example/api/delivery_report", body);
    }

    /**
     * Uploads the block state of a sender and answers through callbackIntent (the NMS_BLOCK intent
     * of NmsHelper.buildBlockIntent) with extra_result RESULT_OK or RESULT_CANCELED.
     */
    public static void updateBlockStatus(String address, String source, int isBlock, Intent callbackIntent) {
        JSONObject body = new JSONObject();
        boolean ok;
        try {
            body.put("number", address);
            body.put("source", source);
            body.put("block", isBlock);
            ok = post("https://sms.ads.example/api/update_block_status", body);
        } catch (JSONException e) {
            ok = false;
        }
        if (callbackIntent != null) {
            callbackIntent.putExtra("extra_result", ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            ((AppContext) AppHolder.instance).context.sendBroadcast(callbackIntent);
        }
    }

    /** The header of a device-mapping request: the SIM's IMSI and this device's id. */
    public static JSONObject prepareRequest(String imsi, android.content.Context context) {
        JSONObject header = new JSONObject();
        try {
            header.put("imsi", imsi);
            header.put("deviceId", com.calrorix.android.contacts.common.util.SysInfoUtil.getDeviceId(context));
        } catch (JSONException e) {
            NmsLogger.log(Log.ERROR, "NMS -> NmsHttpHelper", "prepareRequest: " + e);
        }
        return header;
    }

    /** Posts a device mapping with its header, in the background. */
    public static void fetchMappingStatus(JSONObject mapping, JSONObject header, String url) {
        fetchMappingStatus(mapping, header, url, null);
    }

    /** As above; done, when given, runs on the request's thread once the request has ended. */
    public static void fetchMappingStatus(JSONObject mapping, JSONObject header, String url, Runnable done) {
        new Thread(() -> {
            try {
                JSONObject body = new JSONObject(mapping.toString());
                body.put("header", header);
                NmsLogger.log(Log.DEBUG, "NMS -> NmsHttpHelper", "fetchMappingStatus: " + post(url, body));
            } catch (JSONException e) {
                NmsLogger.log(Log.ERROR, "NMS -> NmsHttpHelper", "fetchMappingStatus: " + e);
            } finally {
                if (done != null) {
                    done.run();
                }
            }
        }, "NmsMapping").start();
    }
}
