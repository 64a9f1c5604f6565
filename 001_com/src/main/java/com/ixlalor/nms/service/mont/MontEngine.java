package com.ixlalor.nms.service.mont;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.log.NmsLogger;

import com.ixlalor.nms.service.NmsEngine;

import nms.engine.Account;

/**
 * The Mont (network message) engine, loaded by NmsEngineManager by name. Mont messages come in by
 * push (PushMessageReceiver); the engine queues their delivery reports and the senders' block
 * states on LazyWorker and schedules the device-mapping job on activation.
 */
public class MontEngine extends NmsEngine {

    static final int WORK_JOB_ID = 10086;
    static final int MAPPING_JOB_ID = 10087;

    final Context context;

    public MontEngine(Context context) {
        this.context = context;
    }

    @Override
    public Vendor getVendor() {
        return Vendor.MN;
    }

    /** Mont has no login: its account is there as soon as the engine has been initialized. */
    @Override
    public Account getAccount(final int phoneId) {
        return new app.hey.nms.account.SimAccounts.SimAccountImpl() {
            @Override
            public int getSubId() {
                return phoneId;
            }

            @Override
            public boolean isOnline() {
                return isInitialized();
            }

            @Override
            public boolean isRegistered() {
                return isInitialized();
            }
        };
    }

    /** Schedules the device-mapping upload (NMSJobSchedulerService) for the account's "imsi". */
    @Override
    public boolean activateAccount(int phoneId, ContentValues account) {
        String imsi = account == null ? null : account.getAsString("imsi");
        if (imsi == null) {
            return false;
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString("imsi", imsi);
        JobInfo job = new JobInfo.Builder(MAPPING_JOB_ID,
                new ComponentName(context, "com.ixlalor.nms.service.mont.NMSJobSchedulerService"))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        return scheduler != null && scheduler.schedule(job) == JobScheduler.RESULT_SUCCESS;
    }

    @Override
    public void reportSenderBlockingStatus(int source, String sendNumber, int isBlock, Intent callback) {
        Intent work = new Intent("update_block_status");
        work.putExtra("source", source);
        work.putExtra("data", sendNumber);
        work.putExtra("value", isBlock);
        work.putExtra("callback_intent", callback);
        JobIntentService.enqueueWork(context, LazyWorker.class, WORK_JOB_ID, work);
    }

    /** Mont messages are text only: there is never an attachment to fetch. */
    @Override
    public void downloadAttachment(String subId, Uri uri, String contentType) {
        NmsLogger.log(Log.WARN, "NMS -> MontEngine", "downloadAttachment: Mont messages carry no attachments");
    }

    /** Mont is a receive-only channel: nothing is sent through it. */
    @NonNull
    @Override
    public Bundle sendMessage(String action, String host, Parcelable body, String model) {
        NmsLogger.log(Log.WARN, "NMS -> MontEngine", "sendMessage: Mont is receive-only, action=" + action);
        return new Bundle();
    }

    @Override
    public void sendNmsReport(int reportType, int readType, int source, Parcelable data) {
        Intent work = new Intent("deliver_report");
        work.putExtra("report_type", reportType);
        work.putExtra("read_type", readType);
        work.putExtra("source", source);
        work.putExtra("data", data);
        JobIntentService.enqueueWork(context, LazyWorker.class, WORK_JOB_ID, work);
    }

    @Override
    public void notifyUISwitchChanged(boolean smartmsgStatus) {
        NmsLogger.log(Log.DEBUG, "NMS -> MontEngine", "UI switch changed: " + smartmsgStatus);
    }
}
