/*
 * Wraps the app's private SharedPreferences file, named after the package, behind a lazily created
 * shared instance with typed getters and setters. Keys names the stored settings for model file
 * updates. Missing values read as false, "" or -1.
 */
package io.evrilor.soip.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    public interface Keys
    {
        //Model File update
        String ENABLE_UPDATE = "ENABLE_UPDATE";
        String UPDATE_URL = "UPDATE_URL";
        String LAST_AI_UPDATED_TIME_CHECK = "LAST_AI_UPDATED_TIME_CHECK";
        String AI_UPDATE_INTERVAL = "AI_UPDATE_INTERVAL";
        String NEW_AI_FILE_UPDATE_INITIALIZATION= "NEW_AI_FILE_UPDATE_INITIALIZATION";
        String RETRY_INTERVAL = "RETRY_INTERVAL";
        String RETRY_COUNT = "RETRY_COUNT";
        String UPDATE_OVER_WIFI_ONLY = "UPDATE_OVER_WIFI_ONLY";
        String REFERENCE_FILE_NAME = "REFERENCE_FILE_NAME";
    }

    public static PreferenceManager sInstance;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor mEditor;

    public PreferenceManager(Context context) {
        // Going through the application context means the stored instance does not keep the
        // passed-in context alive.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // One editor is reused for every put.
        mEditor = sharedPreferences.edit();
    }

    /**
     * Created on the first call; contexts passed on later calls are ignored.
     */
    public static PreferenceManager getInstance(Context context) {
        if (sInstance == null)
            sInstance = new PreferenceManager(context);
        return sInstance;
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, -1);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values immediately, writes to disk in the background, and
        // reports no failure.
        mEditor.putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value).apply();
    }
}
