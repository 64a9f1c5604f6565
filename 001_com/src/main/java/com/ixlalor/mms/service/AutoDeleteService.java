/*
 * Runs message auto-deletion when this service is started directly or by the job scheduler, but
 * only after checking that AddressBook is enabled, SMS permissions are held and the user has the
 * AUTO_DELETE feature turned on. A direct start asks for an immediate run, and a job start asks
 * for a non-immediate one. On the first job run after AutoDeleteScheduler sets its
 * autoDeleteScheduled flag, the service clears that flag and registers itself as a persisted daily
 * periodic job. All work is handed off before each callback returns, so the job never reports
 * pending work.
 */
package com.ixlalor.mms.service;

import app.log.Logger;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.file.AddressBook;
import app.file.FeatureFlags;
import app.file.Features;
import app.messaging.action2.AutoDeleteAction;
import app.autodelete.AutoDeleteScheduler;

public class AutoDeleteService extends JobService {
    /**
     * All three checks must pass; otherwise nothing is started and only an info line is logged, so
     * a missing permission or a disabled feature silently skips this run.
     */
    public final void runAutoDelete(boolean immediately) {
        if (AddressBook.getInstance().isEnabled() && Features.hasSmsPermissions() && FeatureFlags.isFeatureUserEnabled(FeatureFlags.Capability.AUTO_DELETE)) {
            AutoDeleteAction.startAutoDelete(immediately);
            return;
        }
        Logger.log(Log.INFO, "Mms", "Has no permission or the feature closed. Can't run auto delete action.");
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(Log.INFO, "Mms", "Auto delete service on start command.");
        runAutoDelete(true);
        // The restart mode is left to the base Service implementation rather than chosen here.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override // android.app.job.JobService
    public boolean onStartJob(JobParameters params) {
        Logger.log(Log.INFO, "Mms", "Auto delete service on start job.");
        runAutoDelete(false);
        if (FeatureFlags.isFeatureUserEnabled(FeatureFlags.Capability.AUTO_DELETE)) {
            Context context = getApplicationContext();
            // The job need to loop run.
            if (AutoDeleteScheduler.autoDeleteScheduled) {
                AutoDeleteScheduler.autoDeleteScheduled = false;
                Logger.log(Log.INFO, "Mms", "Start job scheduler loop [86400000] for auto delete.");
                JobInfo jobInfo = new JobInfo.Builder(888888, new ComponentName(context, AutoDeleteService.class)).
                        setPeriodic(86400000L).setPersisted(true).build();
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                jobScheduler.schedule(jobInfo);
            }
        }
        // Returning false tells the scheduler the work is finished, so no jobFinished call is
        // expected later.
        return false;
    }

    @Override // android.app.job.JobService
    public boolean onStopJob(JobParameters params) {
        // Returning false means a job stopped by the system is not rescheduled.
        return false;
    }
}
