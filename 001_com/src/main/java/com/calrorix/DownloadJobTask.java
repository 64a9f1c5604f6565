package com.calrorix;

import android.app.job.JobParameters;

import com.calrorix.android.common.update.TedJobScheduler;
import com.calrorix.android.common.update.interf.OnDownloadJobListener;

/** End of a download job: it leaves the running list; a failed one is rescheduled by the system. */
public class DownloadJobTask implements OnDownloadJobListener {
    public final TedJobScheduler scheduler;
    public final JobParameters params;

    public DownloadJobTask(TedJobScheduler scheduler, JobParameters params) {
        this.scheduler = scheduler;
        this.params = params;
    }

    @Override
    public void onJobFinished(boolean success) {
        // Removed first, so the job no longer counts as running while it is reported and finished.
        scheduler.runningParametersList.remove(params);
        JobStatsReporter.report(scheduler, success ? "success" : "failure", params.getJobId(),
                TedJobScheduler.packageName);
        // The second argument asks the system to reschedule, so only failed jobs run again.
        scheduler.jobFinished(params, !success);
    }
}
