/*
 * Schedules one persisted JobScheduler job, under a fixed job id, that starts the auto-delete
 * service at the next local 05:00, and cancels that job on request. Both methods first look up the
 * pending job by that id, so scheduling again leaves an existing job untouched and cancelling with
 * nothing pending does nothing.
 */
package app.autodelete;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import app.log.Logger;

import com.ixlalor.mms.service.AutoDeleteService;

import java.util.Calendar;

public class AutoDeleteScheduler {

    private static final int AUTO_DELETE_JOB_ID = 888888;

    /**
     * Set to true only when scheduleAutoDeleteJob actually submits a new job; cancelling does not
     * clear it.
     */
    public static boolean autoDeleteScheduled = false;

    public static void cancelAutoDeleteJob(Context appContext) {
        JobScheduler jobScheduler = (JobScheduler)
                appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo pendingJob = jobScheduler.getPendingJob(AUTO_DELETE_JOB_ID);
        if (pendingJob == null) {
            return;
        }
        Logger.log(Log.INFO, "Mms", "Cancel job scheduler for auto delete.");
        jobScheduler.cancel(AUTO_DELETE_JOB_ID);
    }

    public static void scheduleAutoDeleteJob(Context appContext) {
        JobScheduler jobScheduler = (JobScheduler)
                appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo pendingJob = jobScheduler.getPendingJob(AUTO_DELETE_JOB_ID);
        
        if (pendingJob != null) {
            Logger.log(Log.INFO, "Mms", "Auto delete job scheduler not null.");
            return;
        }
        
        autoDeleteScheduled = true;
        
        // Builds today's 05:00:00.000 in the default time zone, starting from the current
        // calendar.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 5);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        long targetTimestamp = now.getTimeInMillis();
        long currentTimestamp = System.currentTimeMillis();
        long duration = targetTimestamp - currentTimestamp;

        // If target less than current time, we check the next day.
        if (currentTimestamp >= targetTimestamp) {
            // Adds one day in milliseconds: at 06:00 the target is one hour past, so the delay
            // becomes -1 h + 24 h = 23 h, while at 03:00 it stays 2 h.
            duration += 86400000L;
        }

        ComponentName componentName = new ComponentName(appContext,
                AutoDeleteService.class);
        // A deadline one second after the minimum latency makes the job run close to the target
        // time, and setPersisted keeps it across reboots.
        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(AUTO_DELETE_JOB_ID,
                componentName).setMinimumLatency(duration)
                .setOverrideDeadline(duration + 1000L).setPersisted(true);
        Logger.log(Log.INFO, "Mms", 
                "Start job scheduler first time [" + duration + "] for auto delete.");
        jobScheduler.schedule(jobInfoBuilder.build());
    }

}
