/*
 * Models a bubble action that opens one or more apps, and carries download and display details for
 * an app: id, rating, apk, size, texts, fee, screenshots, links and a browser code. fromJSON
 * builds an instance from a raw JSON string by copying each key that is present through the
 * setters, so absent keys keep the field defaults. doAction opens either the inherited single
 * package or the packageList, then copies the inherited clip text to the clipboard. toJSON extends
 * the parent's JSON with these fields, and fromJSON reads that layout back.
 */
package com.calrorix.android.data.bubbleAction;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.calrorix.android.data.AppItem;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.utils.TedSDKLog;
import com.calrorix.sdk.bubble.BubbleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于封装应用下载的 Action
 */
public class AppAction extends CommonAction {
    public static final String TAG = "AppAction";

    public static final String APP_LIST = "apps";
    public static final String APP_ID = "id";
    public static final String APP_STAR = "star";
    public static final String APP_APK = "apk";
    public static final String APP_SIZE = "size";// app大小
    public static final String APP_INTRO = "intro";// app介绍
    public static final String APP_DESCRIBE = "describe";// app描述
    public static final String APP_FEE = "fee";
    public static final String APP_PIC = "PIC";// 截图地址
    public static final String APP_DEEP_LINK = "deeplink";// deep_link为动作实现
    public static final String APP_HTML_LINK = "html_link";// 通过调用浏览器完成动作
    public static final String APP_HTML_BROWSER = "browser_type";
    public static final String APP_ITEM_PACKAGE_NAME = "packageName";
    public static final String APP_ITEM_APP_NAME = "appName";

    public String appId = "";
    public int appStar = 0;
    public String appApk = "";
    public String appSize = "";
    public String appIntro = "";
    public String appDescribe = "";
    public int appFee = 0;
    public String[] appPIC;
    /**
     * Starts empty in both constructors but may be set to null through setPackageList; addPackage
     * and getPackageList both handle null.
     */
    public List<AppItem> packageList;
    public String deepLink;
    public String htmlLink;
    /**
     * Defaults to 3 when the JSON has no browser_type key.
     */
    public int appHtmlBrowser = 3;

    /**
     * Any present key with the wrong type, such as a non-numeric star, throws JSONException out of
     * the whole method. Bad entries inside the apps array are the exception: they are caught and
     * skipped one by one.
     */
    public static CommonAction fromJSON(BubbleEntity bubbleEntity, String JSONString) throws JSONException {
        JSONObject bubbleJSON = new JSONObject(JSONString);
        AppAction appAction = new AppAction(bubbleEntity, JSONString);
        if (bubbleJSON.has(APP_ID)) {
            appAction.setAppId(bubbleJSON.getString(APP_ID));
        }
        if (bubbleJSON.has(APP_STAR)) {
            appAction.setAppStar(bubbleJSON.getInt(APP_STAR));
        }
        if (bubbleJSON.has(APP_APK)) {
            appAction.setAppApk(bubbleJSON.getString(APP_APK));
        }
        if (bubbleJSON.has(APP_SIZE)) {
            appAction.setAppSize(bubbleJSON.getString(APP_SIZE));
        }
        if (bubbleJSON.has(APP_INTRO)) {
            appAction.setAppIntro(bubbleJSON.getString(APP_INTRO));
        }
        if (bubbleJSON.has(APP_DESCRIBE)) {
            appAction.setAppDescribe(bubbleJSON.getString(APP_DESCRIBE));
        }
        if (bubbleJSON.has(APP_FEE)) {
            appAction.setAppFee(bubbleJSON.getInt(APP_FEE));
        }
        if (bubbleJSON.has(APP_DEEP_LINK)) {
            appAction.setDeepLink(bubbleJSON.getString(APP_DEEP_LINK));
        }
        if (bubbleJSON.has(APP_HTML_LINK)) {
            appAction.setHtmlLink(bubbleJSON.getString(APP_HTML_LINK));
        }
        if (bubbleJSON.has(APP_HTML_BROWSER)) {
            appAction.setAppHtmlBrowser(bubbleJSON.getInt(APP_HTML_BROWSER));
        }
        // getJSONArray throws if PIC is not an array. An empty array leaves appPIC null rather
        // than a zero-length array.
        if (bubbleJSON.has(APP_PIC)) {
            JSONArray arr = bubbleJSON.getJSONArray(APP_PIC);
            if (arr != null && arr.length() > 0) {
                String[] picUrls = new String[arr.length()];
                for (int i = 0; i < arr.length(); i++) {
                    String url = arr.getString(i);
                    picUrls[i] = url;
                }
                appAction.setAppPIC(picUrls);
            }
        }
        if (bubbleJSON.has(APP_LIST)) {
            JSONArray arr = bubbleJSON.getJSONArray(APP_LIST);
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    // The catch is per entry, so one bad entry drops only itself. For example, an
                    // apps array holding one valid object and the number 5 yields a single package
                    // plus one logged error.
                    try {
                        JSONObject object = arr.getJSONObject(i);
                        AppItem item = new AppItem();
                        if (object.has(APP_ITEM_PACKAGE_NAME)) {
                            item.setPackageName(object.getString(APP_ITEM_PACKAGE_NAME));
                        }
                        if (object.has(APP_ITEM_APP_NAME)) {
                            item.setAppName(object.getString(APP_ITEM_APP_NAME));
                        }
                        // Items that fail AppItem.isValid are dropped without logging.
                        if (item.isValid()) {
                            appAction.addPackage(item);
                        }
                    } catch (Exception e) {
                        TedSDKLog.e(TAG, e.toString());
                    }
                }
            }
        }
        return appAction;
    }

    /**
     * The action code is set after super, so it overrides whatever the parent constructor
     * assigned. The list begins empty, which makes doAction take the single-package path until
     * addPackage is called.
     */
    public AppAction(BubbleEntity bubbleEntity) {
        super(bubbleEntity);
        this.action = 6;
        this.packageList = new ArrayList<AppItem>(3);
    }

    public AppAction(BubbleEntity bubbleEntity, String rawData) throws JSONException {
        super(bubbleEntity, rawData);
        this.action = 6;
        this.packageList = new ArrayList<AppItem>(3);
    }

    /**
     * Creates the list lazily because setPackageList can leave it null.
     */
    public void addPackage(AppItem item) {
        if (this.packageList == null) {
            this.packageList = new ArrayList<AppItem>();
        }
        this.packageList.add(item);
    }

    @Override
    public boolean doAction(Context context) {
        // A null or empty list falls back to the inherited packageName and appName. Any non-empty
        // list takes precedence over them.
        if (packageList == null || packageList.size() < 1) {
            BubbleUtils.openApp(context, packageName, appName);
        } else {
            BubbleUtils.openApp(context, packageList);
        }
        // 复制掉clip
        if (!TextUtils.isEmpty(clip)) {
            BubbleUtils.setClipboard(context, clip);
            if (!TextUtils.isEmpty(packageName) && packageName.contains("tencent")) {
                Toast.makeText(context, "商家名复制至剪贴板，请在微信公众号中搜索", Toast.LENGTH_SHORT).show();
            }
        }
        // Returns true whatever openApp does.
        return true;
    }

    /**
     * The string getters turn null into an empty string. getDeepLink, getHtmlLink and getAppPIC
     * return the raw field and can yield null.
     */
    public String getAppApk() {
        return appApk == null ? "" : appApk;
    }

    public String getAppDescribe() {
        return appDescribe == null ? "" : appDescribe;
    }

    public int getAppFee() {
        return appFee;
    }

    public int getAppHtmlBrowser() {
        return appHtmlBrowser;
    }

    public String getAppId() {
        return appId == null ? "" : appId;
    }

    public String getAppIntro() {
        return appIntro == null ? "" : appIntro;
    }

    public String[] getAppPIC() {
        return appPIC;
    }

    public String getAppSize() {
        return appSize == null ? "" : appSize;
    }

    public int getAppStar() {
        return appStar;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getHtmlLink() {
        return htmlLink;
    }

    /**
     * When the field is null this returns a new list that is not stored, so items added to it are
     * lost.
     */
    public List<AppItem> getPackageList() {
        return packageList == null ? new ArrayList<AppItem>() : packageList;
    }

    public void setAppApk(String appApk) {
        this.appApk = appApk;
    }

    public void setAppDescribe(String appDescribe) {
        this.appDescribe = appDescribe;
    }

    public void setAppFee(int appFee) {
        this.appFee = appFee;
    }

    public void setAppHtmlBrowser(int appHtmlBrowser) {
        this.appHtmlBrowser = appHtmlBrowser;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppIntro(String appIntro) {
        this.appIntro = appIntro;
    }

    public void setAppPIC(String[] appPIC) {
        this.appPIC = appPIC;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public void setAppStar(int appStar) {
        this.appStar = appStar;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setHtmlLink(String htmlLink) {
        this.htmlLink = htmlLink;
    }

    /**
     * Replaces any existing packages with a list holding only this item.
     */
    public void setItem(AppItem item) {
        this.packageList = new ArrayList<AppItem>();
        packageList.add(item);
    }

    /**
     * Stores the given reference itself, and null is accepted.
     */
    public void setPackageList(List<AppItem> packageList) {
        this.packageList = packageList;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject bubbleJSON = super.toJSON();
        // String fields are written only when non-empty, so an empty appId is omitted and reads
        // back as the default. appStar, appFee and appHtmlBrowser are always written.
        if (!TextUtils.isEmpty(this.appId)) {
            bubbleJSON.put(APP_ID, this.appId);
        }
        bubbleJSON.put(APP_STAR, this.appStar);
        if (!TextUtils.isEmpty(this.appApk)) {
            bubbleJSON.put(APP_APK, this.appApk);
        }
        if (!TextUtils.isEmpty(this.appSize)) {
            bubbleJSON.put(APP_SIZE, this.appSize);
        }
        if (!TextUtils.isEmpty(this.appIntro)) {
            bubbleJSON.put(APP_INTRO, this.appIntro);
        }
        if (!TextUtils.isEmpty(this.appDescribe)) {
            bubbleJSON.put(APP_DESCRIBE, this.appDescribe);
        }
        if (!TextUtils.isEmpty(this.deepLink)) {
            bubbleJSON.put(APP_DEEP_LINK, this.deepLink);
        }
        if (!TextUtils.isEmpty(this.htmlLink)) {
            bubbleJSON.put(APP_HTML_LINK, this.htmlLink);
        }
        bubbleJSON.put(APP_FEE, this.appFee);
        bubbleJSON.put(APP_HTML_BROWSER, this.appHtmlBrowser);
        
        // Null or empty screenshot arrays are omitted, which matches fromJSON ignoring empty
        // arrays.
        if (this.appPIC != null && this.appPIC.length > 0) {
            JSONArray arr = new JSONArray();
            for (String url : this.appPIC) {
                arr.put(url);
            }
            bubbleJSON.put(APP_PIC, arr);
        }
        // Written even when the list is empty, so a round trip yields an empty apps array.
        if (this.packageList != null) {
            bubbleJSON.put(APP_LIST, AppItem.toJSONArray(this.packageList));
        }
        return bubbleJSON;
    }

    @Override
    public String toString() {
        return "buttonText: " + buttonText + " "
                + appId + " "
                + appStar + " "
                + appApk + " "
                + appSize + " "
                + appIntro + " "
                + appDescribe + " "
                + appFee + " "
                + appPIC + " "
                + deepLink + " "
                + htmlLink + " "
                + appHtmlBrowser + " "
                + " Action:" + action
                + " " + packageList;
    }
}
