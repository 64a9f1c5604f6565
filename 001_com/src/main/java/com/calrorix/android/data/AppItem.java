/*
 * Holds an app's package name and display name, and converts items to org.json objects and arrays
 * under the keys "packageName" and "appName". Serialization reads through the getters, so a null
 * field is written as an empty string rather than being dropped.
 */
package com.calrorix.android.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppItem implements Serializable {
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_PACKAGE_NAME = "packageName";
    public String packageName;
    public String appName;



    public AppItem() {
    }

    public AppItem(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getAppName() {
        return appName == null ? "" : appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName == null ? "" : packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Checks the raw fields rather than the getters, so a null name and an empty name both make
     * the item invalid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(packageName);
    }

    public JSONObject toJSON() {
        return AppItem.toJSON(this);
    }

    public static JSONArray toJSONArray(List<AppItem> appItems) {
        JSONArray array = new JSONArray();
        if (appItems != null) {
            for (AppItem appItem : appItems) {
                JSONObject object = AppItem.toJSON(appItem);
                if (object != null) {
                    array.put(object);
                }
            }
        }
        return array;
    }

    /**
     * A null item throws when its getter is called inside the try, and the catch turns that into a
     * null return. toJSONArray then skips it, so a list of [item, null] yields a one-element
     * array.
     */
    public static JSONObject toJSON(AppItem appItem) {
        try {
            JSONObject object = new JSONObject();
            object.put(KEY_PACKAGE_NAME, appItem.getPackageName());
            object.put(KEY_APP_NAME, appItem.getAppName());
            return object;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
