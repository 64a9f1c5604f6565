package com.calrorix;

import android.app.job.JobParameters;

import com.calrorix.android.common.update.TedJobScheduler;
import com.calrorix.android.common.update.interf.OnRequestJobListener;
import com.calrorix.android.common.update.model.UpdateFileItem;

import java.util.List;

/** End of the periodic request job: the files the server named get download jobs. */
public class RequestJobTask implements OnRequestJobListener {
    public final TedJobScheduler scheduler;
    public final JobParameters params;

    public RequestJobTask(TedJobScheduler scheduler, JobParameters params) {
        this.scheduler = scheduler;
        this.params = params;
    }

    @Override
    public void onJobFinished(List<UpdateFileItem> items) {
        // Pending download jobs are cancelled first, then the new file items are scheduled.
        scheduler.cancelDownloadPendingJobs();
        scheduler.handleFileItemsGroup(items);
        // Reported while params still describe the running job.
        JobStatsReporter.report(scheduler, "finish", params.getJobId(), TedJobScheduler.packageName);
        // false: this run is finished and is not to be rescheduled.
        scheduler.jobFinished(params, false);
    }
}
