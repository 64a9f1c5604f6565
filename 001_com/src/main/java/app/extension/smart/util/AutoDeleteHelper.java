package app.extension.smart.util;

import android.content.Context;

import app.autodelete.AutoDeleteScheduler;

/**
 * Turns the daily auto-delete job on and off for the settings screen.
 */
public final class AutoDeleteHelper {
    /**
     * Static helpers only; never instantiated.
     */
    private AutoDeleteHelper() {
    }

    /** Schedules the daily auto-delete job (a pending job is kept as is). */
    public static void enable(Context appContext) {
        AutoDeleteScheduler.scheduleAutoDeleteJob(appContext);
    }

    /** Cancels the pending auto-delete job, if any. */
    public static void disable(Context appContext) {
        AutoDeleteScheduler.cancelAutoDeleteJob(appContext);
    }
}
