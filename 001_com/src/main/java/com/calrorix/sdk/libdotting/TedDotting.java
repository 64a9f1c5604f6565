/*
 * Collects dot events and sends them to a statistics server. init reads the statistics URL, the
 * instant URL and the upload interval from AppConfig into static fields that every other method
 * shares. Single events are queued on a SafeExecutor. Periodic uploads check the stored last
 * upload time first. postDotData turns a map of keys to strings or DotItems into a JSON object
 * with a header and data, encrypts it, and posts it with an UploadCallback that receives the keys.
 * A missing URL triggers init, so later calls pick up the loaded value.
 */
package com.calrorix.sdk.libdotting;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.CipherUtil;
import com.calrorix.CommonParamsProvider;
import com.calrorix.ConfigManager;
import com.calrorix.DotItemUploadTask;
import com.calrorix.KeyDeriver;
import com.calrorix.UploadCallback;
import com.calrorix.UploadTask;
import com.calrorix.UploadTimeStore;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.config.AppConfig;
import com.calrorix.sdk.safety.SafeExecutor;

import lib.net.http.async.HttpPoster;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TedDotting {

    public static final String VER = "03";
    public static final String TAG = "TedDotting";

    public static String statisticsUrl;
    public static String instantUrl;
    /**
     * The default is 30 minutes, or 1,800,000 ms. init can replace it with the
     * "statistics"/"interval" value, which is read as milliseconds.
     */
    public static long uploadInterval = 1000 * 60 * 30l;

    public static String getTag() {
        return TAG;
    }

    public static String getInstantUrl(){
        return instantUrl;
    }

    //从配置中读取打点地址和上传间隔
    public static void init(Context context) {
        // Prefers the application context when one is available.
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }
        AppConfig config = new AppConfig(context);
        statisticsUrl = config.get("statistics", "url");
        instantUrl = config.get("statistics", "iurl");
        String interval = config.get("statistics", "interval");
        if (!TextUtils.isEmpty(interval)) {
            try {
                // A value that doesn't parse as a long leaves the previous interval in place.
                uploadInterval = Long.parseLong(interval);
            } catch (NumberFormatException ignored) {}
        }
    }


    public static void onEvent(Context context, AppDotItem item) {
        // Both overloads return immediately. The item is handled by DotItemUploadTask on a
        // background executor.
        new SafeExecutor(getTag()).asyncExecute(new DotItemUploadTask(context, item));
    }

    public static void onEvent(Context context, DotItem item) {
        new SafeExecutor(getTag()).asyncExecute(new DotItemUploadTask(context, item));
    }

    public static void upload(Context context) {
        new SafeExecutor(getTag()).asyncExecute(new UploadTask(context));
    }

    /**
     * Runs the due check and the upload on the caller's thread.
     */
    public static void uploadIfDue(Context context) {
        uploadAndReschedule(context);
    }

    public static boolean shouldUpload(Context context) {
        long last = UploadTimeStore.getLastUploadTime(context);
        long current = System.currentTimeMillis();
        long expiring = current - last;
        // Example: last = 1,000,000 and current = 2,900,000 give 1,900,000, which is at least
        // 1,800,000, so an upload is due. A negative gap, meaning the stored time is ahead of the
        // clock, also counts as due.
        return expiring >= uploadInterval || expiring < 0;
    }

    public static void uploadAndReschedule(Context context) {
        if (!shouldUpload(context)) {
            return;
        }
        // Reloads the config if the statistics URL has not been loaded yet.
        if (TextUtils.isEmpty(statisticsUrl)) {
            init(context);
        }
        CommonParamsProvider provider = CommonParamsProvider.getInstance(context);

        postDotData(context, statisticsUrl, provider.getParams());
        // The stored time is moved back by 0 to 4 whole minutes, for example 3 gives 180,000
        // ms, so devices spread out their next uploads. It is saved before the post result is
        // known.
        UploadTimeStore.setLastUploadTime(context, System.currentTimeMillis() - new Random().nextInt(5) * 60 * 1000);

    }

    public static void sendToUrl(Context context, String url, HashMap params) {
        postDotData(context, url, params);
    }

    public static <T> void sendToInstantUrl(Context context, HashMap<String, T> params) {
        if (TextUtils.isEmpty(instantUrl)) {
            init(context);
        }
        postDotData(context, instantUrl, params);
    }

    public static <T> void postDotData(Context context, String url, HashMap<String, T> params) {
        // Does nothing while network access is switched off on DataBus.
        if (!DataBus.sIsAllowAccessNet) {
            //不允许访问网络
            return;
        }

        // This call still returns without sending. The URL loaded here is only used by later
        // calls.
        if (TextUtils.isEmpty(url)) {
            //从配置文件中加载打点链接
            init(context);
            return;
        }

        if(null == params || params.size() <= 0) {
            return;
        }

        // Holds every map key in iteration order, including keys whose values are skipped below.
        // The array is handed to UploadCallback.
        String[] keys = new String[params.size()];
        int index = 0;
        JSONObject jsonHeader = ConfigManager.getInstance(context).getHeader();
        JSONObject jsonParam = new JSONObject();// 存储打点项Key及对应打点项值
        try {
            jsonParam.put("header", jsonHeader);
            JSONObject jsonData = new JSONObject();
            //遍历传入的每一个打点记录
            for (Map.Entry<String, T> entry : params.entrySet()) {
                keys[index++] = entry.getKey();
                T value = entry.getValue(); //打点记录的打点项值
                // String values are stored as they are. A DotItem becomes an array of type+time
                // strings from its event list. Values of any other type are left out of data.
                if (value instanceof String) {
                    jsonData.put(entry.getKey(), value);
                }
                else if (value instanceof DotItem) {//处理打点项列表
                    DotItem dotItem = (DotItem)value;
                    JSONArray jsonArray = new JSONArray();
                    for (DotItem.EventTime obj : dotItem.getEventTimeList()) {
                        jsonArray.put(obj.getType() + obj.getTime());
                    }
                    jsonData.put(entry.getKey(), jsonArray);
                }
            }
            // A JSONException stops filling and is ignored. Whatever was built so far is still
            // encrypted and sent.
            jsonParam.put("data", jsonData);
        } catch (JSONException ignored) {
        }

        //对jsonParam进行加密
        String key = KeyDeriver.deriveKey(DataBus.FILE_MASK);
        // The whole JSON text, header included, is encrypted with a key derived from
        // DataBus.FILE_MASK.
        String res = CipherUtil.encrypt(jsonParam.toString(),key);
        StringEntity stringEntity;
        try {
            stringEntity = new StringEntity(res);
        } catch (Exception e) {
            e.printStackTrace();
            stringEntity = null;
        }
        // If the entity cannot be created, nothing is posted.
        if (null == stringEntity) {
            return;
        }
        new HttpPoster().post(context, url, stringEntity, null, new UploadCallback(context, keys));
    }


    /**
     * Pads with leading zeros or truncates to exactly length characters. For example, "12" with
     * length 5 gives "00012", "abcdefg" gives "abcde", and null or empty gives "00000".
     */
    public static String alignString(String str, int length) {
        if (!TextUtils.isEmpty(str)) {
            int strLen = str.length();
            if (strLen < length) {
                StringBuilder sb = new StringBuilder();
                sb.append("%1$0").append(length-strLen).append("d");
                // The pattern becomes, for instance, "%1$03d", and formatting 0 with it yields
                // "000".
                return String.format(sb.toString(), 0) + str;
            } else {
                return str.substring(0, length);
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("%1$0").append(length).append("d");
            return String.format(sb.toString(), 0);
        }
    }
}
