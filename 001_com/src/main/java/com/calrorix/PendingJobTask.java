package com.calrorix;

import android.app.job.JobParameters;

import com.calrorix.android.common.update.TedJobScheduler;

/** A job that came before the updater was initialized, run once it is. */
public class PendingJobTask implements Runnable {
    public final TedJobScheduler scheduler;
    public final JobParameters params;

    public PendingJobTask(TedJobScheduler scheduler, JobParameters params) {
        this.scheduler = scheduler;
        this.params = params;
    }

    @Override
    public void run() {
        // The stored params go to the scheduler unchanged; no checks of its own here.
        scheduler.notifyMessage(params);
    }
}
