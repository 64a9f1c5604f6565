package com.calrorix;

import android.content.Context;
import android.content.SharedPreferences;

/** The update jobs' state kept across restarts: whether download jobs are scheduled. */
public class JobStateStore {
    private static JobStateStore sInstance;
    public final SharedPreferences prefs;

    private JobStateStore(Context context) {
        prefs = context.getSharedPreferences("ted_update_jobs", Context.MODE_PRIVATE);
    }

    public static synchronized JobStateStore getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept where there is one, so the singleton does not hold
            // an activity. The context of later calls is ignored.
            sInstance = new JobStateStore(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public void setDownloadJobScheduled(boolean scheduled) {
        // apply writes in the background, but an immediate read already sees the new value.
        prefs.edit().putBoolean("download_job_scheduled", scheduled).apply();
    }

    public boolean isDownloadJobScheduled() {
        // This is false until a value has been set.
        return prefs.getBoolean("download_job_scheduled", false);
    }
}
