package com.calrorix;

import android.content.Context;

/** When the dotting records were last uploaded (kept in the SDK's preferences). */
public class UploadTimeStore {
    public static final String PREFS = "ted_dotting";
    public static final String KEY_LAST_UPLOAD = "last_upload_time";

    /**
     * 0 when no upload time was ever stored.
     */
    public static long getLastUploadTime(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_LAST_UPLOAD, 0L);
    }

    public static void setLastUploadTime(Context context, long time) {
        // apply writes in the background; a read in this process right after still sees the new
        // value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_LAST_UPLOAD, time).apply();
    }
}
