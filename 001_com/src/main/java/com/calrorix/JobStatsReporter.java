package com.calrorix;

import android.content.Context;

/** Records the start and end of update jobs in the updater's log. */
public class JobStatsReporter {

    public static void report(Context context, String event, int jobId, String packageName) {
        // Without a packageName, the caller's own package is named, for example "job 3 start
        // (host.pkg)".
        UpdateLogger.info("JobStats", "job " + jobId + " " + event + " ("
                + (packageName != null ? packageName : context.getPackageName()) + ")");
    }
}
