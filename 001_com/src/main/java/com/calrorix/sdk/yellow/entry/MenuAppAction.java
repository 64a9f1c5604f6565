/*
 * Builds an app entry from a JSON object string: fromJSON copies each key that is present into the
 * matching public field and leaves the field's default when the key is absent. The getters then
 * return those fields unchanged. Callers get null for empty input or for any JSON syntax or type
 * error, so a partly read object is never returned. The key constants match the literal keys that
 * fromJSON reads, including the uppercase "PIC" key for the picture list.
 */
package com.calrorix.sdk.yellow.entry;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuAppAction {
    public static final String APP_APK = "apk";
    public static final String APP_DEEP_LINK = "deeplink";
    public static final String APP_DESCRIBE = "describe";
    public static final String APP_FEE = "fee";
    public static final String APP_HTML_BROWSER = "browser_type";
    public static final String APP_HTML_LINK = "html_link";
    public static final String APP_ICON = "icon";
    public static final String APP_ID = "id";
    public static final String APP_INTRO = "intro";
    public static final String APP_PIC = "PIC";
    public static final String APP_SIZE = "size";
    public static final String APP_STAR = "star";
    /**
     * These are the expected values of appFee. A missing "fee" key leaves appFee at 0, which
     * equals FEE_FREE.
     */
    public static final int FEE_COST = 1;
    public static final int FEE_FREE = 0;
    public String appApk = "";
    public String appDescribe = "";
    public int appFee;
    public String appIcon = "";
    public String appId = "";
    public int appStar = 0;
    public String appSize = "";
    public String appIntro = "";
    /**
     * deeplink, appPIC and html stay null when their keys are absent, unlike the string fields
     * above, which default to "".
     */
    public String deeplink;
    public String[] appPIC;
    /**
     * Stays 3 unless "browser_type" is present in the JSON.
     */
    public int browserType = 3;
    public String html;

    /**
     * For example, {"id":"7","star":4} yields appId "7" and appStar 4, with every other field at
     * its default.
     */
    public static MenuAppAction fromJSON(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        MenuAppAction app = new MenuAppAction();
        try {
            JSONObject obj = new JSONObject(s);
            if (obj.has("icon")) {
                app.appIcon = obj.getString("icon");
            }
            if (obj.has("id")) {
                app.appId = obj.getString("id");
            }
            if (obj.has("star")) {
                // A value that cannot be read as an int throws JSONException, which discards the
                // whole entry rather than only this field.
                app.appStar = obj.getInt("star");
            }
            if (obj.has("apk")) {
                app.appApk = obj.getString("apk");
            }
            if (obj.has("size")) {
                app.appSize = obj.getString("size");
            }
            if (obj.has("intro")) {
                app.appIntro = obj.getString("intro");
            }
            if (obj.has(APP_DESCRIBE)) {
                app.appDescribe = obj.getString(APP_DESCRIBE);
            }
            if (obj.has(APP_FEE)) {
                app.appFee = obj.getInt(APP_FEE);
            }
            if (obj.has("deeplink")) {
                app.deeplink = obj.getString("deeplink");
            }
            if (obj.has(APP_HTML_LINK)) {
                app.html = obj.getString(APP_HTML_LINK);
            }
            if (obj.has("browser_type")) {
                app.browserType = obj.getInt("browser_type");
            }
            if (obj.has(APP_PIC)) {
                JSONArray array = obj.getJSONArray(APP_PIC);
                // An empty array leaves appPIC null, so callers must check for null rather than
                // for a zero-length array.
                if (array != null && array.length() > 0) {
                    app.appPIC = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        app.appPIC[i] = array.getString(i);
                    }
                }
            }
            return app;
        } catch (JSONException e) {
            // Fields assigned before the failure are lost together with the instance.
            e.printStackTrace();
            return null;
        }
    }

    public String getAppIcon() {
        return this.appIcon;
    }

    public String getAppId() {
        return this.appId;
    }

    public int getAppStar() {
        return this.appStar;
    }

    public String getAppApk() {
        return this.appApk;
    }

    public String getAppSize() {
        return this.appSize;
    }

    public String getAppIntro() {
        return this.appIntro;
    }

    public String getAppDescribe() {
        return this.appDescribe;
    }

    public int getAppFee() {
        return this.appFee;
    }

    public String getAppDeepLink() {
        return this.deeplink;
    }

    public String getHtmlLink() {
        return this.html;
    }

    public int getAppHtmlBrowser() {
        return this.browserType;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this object.
     */
    public String[] getAppPIC() {
        return this.appPIC;
    }
}
