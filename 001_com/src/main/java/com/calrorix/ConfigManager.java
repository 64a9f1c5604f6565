package com.calrorix;

import android.content.Context;
import android.os.Build;

import com.calrorix.android.contacts.common.DataBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client description that the SDK sends with its requests: device and app ids from DataBus,
 * the SDK version and the request map number that the host sets, and the device model and system.
 */
public class ConfigManager {
    public static ConfigManager instance;
    public final Context context;
    public String version;
    public int map;

    public ConfigManager(Context context) {
        this.context = context;
    }

    public static ConfigManager getInstance(Context context) {
        return getInstance(context, true);
    }

    /**
     * The description is built on each call, so building it needs no work up front and async
     * makes no difference.
     */
    public static synchronized ConfigManager getInstance(Context context, boolean async) {
        if (instance == null) {
            // Keeps the application context when there is one, so the singleton does not hold an
            // activity.
            Context app = context.getApplicationContext();
            instance = new ConfigManager(app != null ? app : context);
        }
        return instance;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMap(int map) {
        this.map = map;
    }

    /**
     * p1 device id, p2 app version, p3 model, p4 channel id, p5 product id, p6 system version,
     * p8 system API level.
     */
    public JSONObject getClientInfo() {
        JSONObject info = new JSONObject();
        try {
            // DataBus fields are read at call time, so later changes to them show up on the next
            // call.
            info.put("p1", DataBus.DID);
            info.put("p2", DataBus.APP_VERSION);
            info.put("p3", Build.MODEL);
            info.put("p4", DataBus.CID);
            info.put("p5", DataBus.PRO_ID);
            info.put("p6", Build.VERSION.RELEASE);
            info.put("p8", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            // The keys are fixed and non-null, so this is not expected. It is rethrown unchecked
            // rather than declared.
            throw new IllegalStateException(e);
        }
        return info;
    }

    /**
     * The client description plus the SDK version and map number, as request header.
     */
    public JSONObject getHeader() {
        // getClientInfo builds a new object on every call, so the header fields never reach an
        // earlier description.
        JSONObject header = getClientInfo();
        try {
            // With org.json, put with a null value removes the key. A version that was never set
            // leaves out "sdkVersion".
            header.put("sdkVersion", version);
            header.put("map", map);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return header;
    }

    @Override
    public String toString() {
        // Builds a new header on every call.
        return getHeader().toString();
    }
}
