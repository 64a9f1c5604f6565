/*
 * Parses a JSON description of an app into a plain object with public fields and getters. fromJSON
 * copies each known key into its field and leaves the field's default when the key is missing. The
 * static getters return the JSON key names, not values from an instance.
 */
package com.calrorix.sdk.menu;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录action
 */
public class MenuAppAction {
    public static final String APP_ICON = "icon";
    public static final String APP_ID = "id";
    public static final String APP_STAR = "star";
    public static final String APP_APK = "apk";
    public static final String APP_SIZE = "size";
    public static final String APP_INTRO = "intro";
    public static final String APP_DESCRIBE = "describe";
    public static final String APP_PIC = "pic";

    public static final String APP_FEE = "fee";
    public static final String APP_NAME = "appName";
    public static final String APP_PACKAGE_NAME = "packageName";
    public static final String APP_DEEPLINK = "deeplink";
    public static final String APP_HTML_URL = "htmlLink";


    /**
     * These match the values fromJSON stores in appFee; the field's default of 0 equals FEE_FREE.
     */
    public static final int FEE_FREE = 0;
    public static final int FEE_COST = 1;



    /**
     * Empty strings and 0 remain whenever fromJSON finds no matching key.
     */
    public String appIcon = "";
    public String appId = "";
    public int appStar = 0;
    public String appApk = "";
    public String appSize = "";
    public String appIntro = "";
    public String appDescribe = "";

    public int appFee = 0;
    public String appName = "";
    public String packageName = "";
    public String deepLink = "";
    public String htmlLink = "";

    /**
     * Stays null when "pic" is missing or is an empty array.
     */
    public String [] appPIC;





    /**
     * Returns the key constant used by fromJSON, not this object's deep link.
     */
    public static String getAppDeeplink(){
        return APP_DEEPLINK;
    }

    public static String getAppHtmlUrl(){
        return APP_HTML_URL;
    }

    /**
     * Like the other static getters, returns the key name, not an app's name.
     */
    public static String getAppName(){
        return APP_NAME;
    }


    public static String getAppPackageName(){
        return APP_PACKAGE_NAME;
    }

    /**
     * Returns null for an empty string and for any JSONException. One bad value, such as a "star"
     * that cannot be read as an int, therefore discards the whole action instead of returning it
     * partly filled.
     */
    public static MenuAppAction fromJSON(String json){

        if(TextUtils.isEmpty(json)){
            return null;
        }
        MenuAppAction action = new MenuAppAction();
        try {
            JSONObject jsonAction = new JSONObject(json);
            if(jsonAction.has(APP_ICON)){
                action.appIcon = jsonAction.getString(APP_ICON);
            }
            if(jsonAction.has(APP_ID)){
                action.appId = jsonAction.getString(APP_ID);
            }
            if(jsonAction.has(APP_STAR)){
                // A value that cannot be read as an int throws here and ends parsing with a null
                // result.
                action.appStar = jsonAction.getInt(APP_STAR);
            }
            if(jsonAction.has(APP_APK)){
                action.appApk = jsonAction.getString(APP_APK);
            }
            if(jsonAction.has(APP_SIZE)){
                action.appSize = jsonAction.getString(APP_SIZE);
            }

            if(jsonAction.has(APP_INTRO)){
                action.appIntro = jsonAction.getString(APP_INTRO);
            }
            if(jsonAction.has(APP_DESCRIBE)){
                action.appDescribe = jsonAction.getString(APP_DESCRIBE);
            }


            if(jsonAction.has(APP_FEE)){
                action.appFee = jsonAction.getInt(APP_FEE);
            }
            if(jsonAction.has(APP_NAME)){
                action.appName = jsonAction.getString(APP_NAME);
            }
            if(jsonAction.has(APP_PACKAGE_NAME)){
                action.packageName = jsonAction.getString(APP_PACKAGE_NAME);
            }
            if(jsonAction.has(APP_DEEPLINK)){
                action.deepLink = jsonAction.getString(APP_DEEPLINK);
            }
            if(jsonAction.has(APP_HTML_URL)){
                action.htmlLink = jsonAction.getString(APP_HTML_URL);
            }

            if(jsonAction.has(APP_PIC)){
                // getJSONArray throws when "pic" is not an array, which also makes the whole
                // result null.
                JSONArray picUrl = jsonAction.getJSONArray(APP_PIC);
                if(picUrl !=null && picUrl.length() >0){
                    // The array is sized once from the JSON length and filled by index.
                    action.appPIC = new String[picUrl.length()];
                    for(int i =0;i<picUrl.length();i++){
                        action.appPIC[i] = picUrl.getString(i);
                    }
                }
            }
            return action;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    public String getAppApk() {
        return appApk;
    }

    public String getAppDescribe() {
        return appDescribe;
    }

    public int getAppFee() {
        return appFee;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppIntro() {
        return appIntro;
    }

    /**
     * Returns the array itself, which may be null.
     */
    public String[] getAppPIC() {
        return appPIC;
    }

    public String getAppSize() {
        return appSize;
    }

    public int getAppStar() {
        return appStar;

    }

}
