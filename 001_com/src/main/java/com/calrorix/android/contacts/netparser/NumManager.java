package com.calrorix.android.contacts.netparser;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.util.Pair;

import com.calrorix.HttpResponseHandler;
import com.calrorix.NumDatabase;
import com.calrorix.StringHash;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.PhoneUtil;
import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.android.contacts.netparser.util.UssdConfig;
import com.calrorix.sdk.yellow.YellowPageEngineImpl;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Reads numbers from the SDK's database and sends the user's marks, corrections and USSD marks to
 * the server (NetEnv), one at a time on a worker thread.
 */
public class NumManager {
    public static final String TAG = "NumManager";
    /**
     * retryFailedMarkList does not send rows whose mark equals this text again.
     */
    public static final String NO_MARK = "\u65e0\u6807\u8bb0";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static NumManager sInstance;

    public final Context context;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * With one thread, posts go out one at a time, in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private NumManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first context is kept, but the USSD settings are opened on every call.
     */
    public static synchronized void init(Context ctx) {
        if (sInstance == null) {
            sInstance = new NumManager(ctx.getApplicationContext());
        }
        UssdConfig.INSTANCE.open(ctx);
    }

    /**
     * Null until init has run.
     */
    public static NumManager getInstnace() {
        return sInstance;
    }

    private NumDatabase db() {
        return NumDatabase.getInstance(context);
    }

    /**
     * In India mode, only numbers that pass as Indian mobiles lose their prefix, e.g. "+91 98765
     * 43210" is keyed as "9876543210"; other numbers are looked up as given. Otherwise the
     * +86/0086 prefix is dropped.
     */
    private static String key(String number) {
        if (DataBus.sIsIndian) {
            return PhoneUtil.isIndianSubscription(number) ? PhoneUtil.getFormattedNumber(number, true) : number;
        }
        return PhoneUtil.getFormatNumber(number);
    }

    /**
     * dataType is not used. Returns null when there is no cursor or no row; the cursor is always
     * closed.
     */
    public NumItem getNumFromDatabase(String number, int dataType) {
        Cursor c = db().queryNumber(key(number));
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? NumItem.fromCursor(c) : null;
        } finally {
            c.close();
        }
    }

    /** Sends the body to url; the answer goes to handler as an HttpResponse. */
    public void post(final String url, final JSONObject body, final HttpResponseHandler handler) {
        // Returns at once; the handler runs on the worker thread, not on the caller's.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = postNow(url, body, handler);
                if (result == null) {
                    Log.w(TAG, "upload to " + url + " failed");
                }
            }
        });
    }

    /** Sends the body now; the answer's text, or null when the server could not be reached. */
    public String postNow(String url, JSONObject body, HttpResponseHandler handler) {
        // Blocks until the server answers, so it must not run on the main thread.
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, body.toString())).build();
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            if (handler != null) {
                // The handler gets only the status line, not the body, and it is called for every
                // status, 4xx and 5xx included.
                HttpResponse r = new BasicHttpResponse(HttpVersion.HTTP_1_1, response.code(), response.message());
                handler.sendResponseMessage(r);
            }
            // Only a 2xx answer returns the text. Other statuses give null, as does an I/O error,
            // in which case the handler is not called.
            return response.isSuccessful() ? text : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * These are the fields common to every upload, and a null number leaves its key out. If lat or
     * lon is NaN or infinite, put throws and the later fields are left out.
     */
    private static JSONObject body(float lat, float lon, String number) {
        JSONObject o = new JSONObject();
        try {
            o.put("lat", lat);
            o.put("lon", lon);
            o.put("number", number);
            o.put("did", DataBus.DID);
        } catch (JSONException ignored) {
        }
        return o;
    }

    public void uploadMark(float lat, float lon, String number, String discription, int markType, int ver,
            HttpResponseHandler handler) {
        JSONObject o = body(lat, lon, number);
        try {
            o.put("mark", discription).put("type", markType).put("ver", ver);
        } catch (JSONException ignored) {
        }
        post(NetEnv.URL_MARK, o, handler);
    }

    public void uploadCorrectName(float lat, float lon, String number, String name, String optNetName,
            String cityCode, String city, HttpResponseHandler handler) {
        JSONObject o = body(lat, lon, number);
        try {
            o.put("name", name).put("opt_net_name", optNetName).put("city_code", cityCode).put("city", city);
        } catch (JSONException ignored) {
        }
        post(NetEnv.URL_CORRECT, o, handler);
    }

    public void uploadCorrectMark(float lat, float lon, String number, String discription, String classInfo,
            String slotId, HttpResponseHandler handler) {
        JSONObject o = body(lat, lon, number);
        try {
            o.put("mark", discription).put("class_info", classInfo).put("slot", slotId);
        } catch (JSONException ignored) {
        }
        post(NetEnv.URL_CORRECT, o, handler);
    }

    public void uploadUssdNumber(float lat, float lon, String number, String rule, HttpResponseHandler handler) {
        JSONObject o = body(lat, lon, number);
        try {
            o.put("rule", rule);
        } catch (JSONException ignored) {
        }
        post(NetEnv.URL_USSD, o, handler);
    }

    /**
     * There is no handler, so a failure is only logged.
     */
    public void uploadSpamUrl(float lat, float lon, String url, ArrayList<String> labels) {
        JSONObject o = body(lat, lon, null);
        try {
            o.put("url", url).put("labels", new JSONArray(labels));
        } catch (JSONException ignored) {
        }
        post(NetEnv.URL_SPAM_URL, o, null);
    }

    /** Keeps the USSD mark and, when online, sends it; a reply of 2xx flags it as sent. */
    public void markUssdNumber(float lat, float lon, final String number, String type, String rule, boolean online) {
        // The mark is saved before sending, so a failed post stays behind for
        // retryFailedUssdMarkList.
        db().saveUssd(number, type, rule);
        if (online) {
            uploadUssdNumber(lat, lon, number, rule, new HttpResponseHandler() {
                @Override
                public void sendResponseMessage(HttpResponse response) {
                    int code = response.getStatusLine().getStatusCode();
                    // Only a 2xx answer flags it as uploaded; other answers and network errors
                    // leave it for a retry.
                    if (code >= 200 && code < 300) {
                        db().setUssdUploaded(number);
                    }
                }
            });
        }
    }

    public void updateMark(String number, String discription, int ver, int slotId) {
        db().updateMark(number, discription, ver, slotId);
    }

    public void deleteNumberMark(String number) {
        db().deleteMark(number);
    }

    public List<String> getSystemMarkClassifies() {
        // Returns a fresh list on each call, so callers may add to it.
        return new ArrayList<String>(Arrays.asList(StringHash.typeNames));
    }

    public List<String> getAllManualClassifies() {
        return db().getManualClassifies();
    }

    public List<String> getAllMarkClassifies() {
        // System classes come first, then manual ones not already present, each in its own order.
        List<String> all = getSystemMarkClassifies();
        for (String c : getAllManualClassifies()) {
            if (!all.contains(c)) {
                all.add(c);
            }
        }
        return all;
    }

    public void deleteCustomMarkClassify(String markId) {
        db().deleteManualClassify(markId);
    }

    public boolean isUssdEnabled() {
        // Enabled only for a value above 0.
        return UssdConfig.INSTANCE.getEnable() > 0;
    }

    public int getUssdType() {
        return UssdConfig.USSD_TYPE_BASE;
    }

    /** Each USSD mark kept on the device as "number:text". */
    public ArrayList<String> getAllUssdInfo() {
        ArrayList<String> out = new ArrayList<String>();
        // Each row holds the number, then the text.
        for (String[] r : db().rows("ussd_all")) {
            out.add(r[0] + ":" + r[1]);
        }
        return out;
    }

    public List<Pair<Integer, String>> getUssdMsgParserRule() {
        return UssdConfig.INSTANCE.getMsgParserRule();
    }

    public String getUssdNumParserRule() {
        return UssdConfig.INSTANCE.getNumParserRule();
    }

    public int getUssdShowType() {
        return UssdConfig.INSTANCE.getShowType();
    }

    /**
     * Rows are number, mark, type and version, and they are sent with 0,0 as the location. Type
     * and version must parse as integers, or NumberFormatException ends the loop.
     */
    public void retryFailedMarkList() {
        YellowPageEngineImpl engine = YellowPageEngineImpl.getInstance();
        for (String[] r : db().rows("marker")) {
            if (!NO_MARK.equals(r[1])) {
                uploadMark(0.0F, 0.0F, r[0], r[1], Integer.parseInt(r[2]), Integer.parseInt(r[3]),
                        engine.new MarkNumberCallback(r[0]));
            }
        }
    }

    public void retryFailedCorrectList() {
        YellowPageEngineImpl engine = YellowPageEngineImpl.getInstance();
        for (String[] r : db().rows("name")) {
            // Row fields come in the order uploadCorrectName takes them: number, name, operator
            // name, city code, city.
            uploadCorrectName(0.0F, 0.0F, r[0], r[1], r[2], r[3], r[4], engine.new CorrectNameCallback(r[0]));
        }
    }

    public void retryFailedCorrectMarkList() {
        YellowPageEngineImpl engine = YellowPageEngineImpl.getInstance();
        for (String[] r : db().rows("mark")) {
            // Row fields come in the order uploadCorrectMark takes them: number, mark, class info,
            // slot.
            uploadCorrectMark(0.0F, 0.0F, r[0], r[1], r[2], r[3], engine.new CorrectMarkCallback(r[0]));
        }
    }

    public void retryFailedUssdMarkList() {
        for (String[] r : db().rows("ussd")) {
            // markUssdNumber saves the row again before sending and flags it once a 2xx comes
            // back.
            markUssdNumber(0.0F, 0.0F, r[0], r[1], r[2], true);
        }
    }
}
