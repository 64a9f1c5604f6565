package app.file;

import android.content.Context;
import android.content.SharedPreferences;

import app.bugle.AppContext;
import app.bugle.AppHolder;

/**
 * Key-value settings of the app. The application-wide store is the file "bugle_prefs", which the
 * settings screens bind to as well (see {@link #getSharedPreferencesName()}), so that screens and
 * code read the same values; each subscription has a store of its own.
 */
public class PreferenceStore {
    public final SharedPreferences prefs;
    public final String name;

    public PreferenceStore(final Context context, final String name) {
        this.name = name;
        // MODE_PRIVATE limits the file to this app. Stores opened with the same name share one
        // SharedPreferences object in the process.
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The application-wide store, created with the application. */
    public static PreferenceStore getInstance() {
        return ((AppContext) AppHolder.instance).preferences;
    }

    /** The store of one subscription. */
    public static PreferenceStore forSubscription(final int subId) {
        return AppHolder.instance.getStore(subId);
    }

    public String getSharedPreferencesName() {
        return name;
    }

    public boolean getBoolean(final String key, final boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(final String key, final int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(final String key, final long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(final String key, final String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean(final String key, final boolean value) {
        // apply updates memory at once and disk in the background, so a read right after sees the
        // value, but a crash before the write loses it.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(final String key, final int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(final String key, final long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(final String key, final String value) {
        prefs.edit().putString(key, value).apply();
    }
}
