/*
 * Fills the shared ConfigManager instance with the SDK version and a map-type code, and exposes
 * that manager's header JSON. When NetEnv.DEBUG is on, buildHeaderParam logs the manager's state
 * after updating it.
 */
package com.calrorix.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.calrorix.android.contacts.netparser.NetEnv;
import com.calrorix.ConfigManager;
import com.calrorix.sdk.TedSdk;

import org.json.JSONObject;

public class HeaderUtils {

    /**
     * Map-type codes handed to ConfigManager.setMap through buildHeaderParam; -1 is the default.
     */
    public static final int DEFAULT_MAP = -1;
    public static final int MAP_BAIDU = 0;
    public static final int MAP_GAODE = 1;
    public static final String TAG = ConfigManager.class.getSimpleName();
    /**
     * 调试时候设为true打印数据
     */
    public static final boolean debugEnabled = NetEnv.DEBUG;

    public static void buildHeaderParam(Context context, int map) {
        buildHeaderParam(context, map, true);
    }

    /**
     * Uses getInstance with false and returns null only when that call yields no instance.
     */
    public static JSONObject getHeaderObject(Context context) {
        ConfigManager configMg = ConfigManager.getInstance(context,false);
        if(configMg != null){
            return configMg.getHeader();
        }
        return null;
    }

    /**
     * 构造头部参数
     *
     * @param context
     */
    public static void buildHeaderParam(Context context, int map, boolean async) {
        Context appContext = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null; the
        // two-argument overload always passes async as true.
        ConfigManager cm = ConfigManager.getInstance(appContext != null ? appContext : context, async);
        cm.setVersion(TedSdk.getVersion());
        cm.setMap(map);
        if (debugEnabled) {
            Log.d(TAG, "---------------------------------------------------------------------");
            Log.e(TAG, cm.toString());
            Log.d(TAG, "---------------------------------------------------------------------");
        }
    }


}
