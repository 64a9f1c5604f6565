/*
 * Runs one page of a service-number update as a scheduled job. When the device check passes, it
 * reads the page number and update time from the job's extras and posts them as a JSON request of
 * 50 entries per page. The request goes through NmsHttpHelper, and a ServiceNumberUpdateCallback
 * carries this service, the page and the time forward. When the check fails, the job is finished
 * at once without a retry.
 */
package com.ixlalor.nms.service.mont;

import app.log.NmsLogger;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;
import android.util.Log;

import nms.core.device.util.NmsDeviceUtil;
import nms.core.message.job.service.net.NmsHttpHelper;
import nms.core.message.job.service.net.ServiceNumberUpdateCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateServiceNumberJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jParameters) {
        if (NmsDeviceUtil.isEnabled()) {
            NmsLogger.log(Log.DEBUG, "NMSUpdateServiceNumberJobService", "UpdateServiceNumberJobService -> onStartJob()");
            PersistableBundle extras = jParameters.getExtras();
            // Jobs scheduled without extras start at page 1 and fall back to the device default
            // update time.
            int page = extras.getInt("page", 1);
            String updateTime = extras.getString("updateTime", NmsDeviceUtil.getDefaultUpdateTime());
            JSONObject requestParams = new JSONObject();
            NmsLogger.log(Log.DEBUG, "NMS -> NMSMessageNetHelper", " updateServiceNumber totalpage： " + page);

            try {
                requestParams.put("lastTime", updateTime);
                requestParams.put("page", page);
                // A fixed page size of 50 is sent on every request, so page N covers entries
                // 50*(N-1)+1 through 50*N.
                requestParams.put("pageCount", 50);
            } catch (JSONException e) {
                // A failed put is only printed, and the request is still sent with whatever fields
                // were added before the failure.
                e.printStackTrace();
            }

            // The callback receives the current page and update time to schedule further pages.
            NmsHttpHelper.request(requestParams, new ServiceNumberUpdateCallback(this, page, updateTime),
                    "https://sms.ads.vendor.example/api/sha_info");
        } else {
            // Passing false asks JobScheduler not to reschedule, so a disabled device drops this
            // run.
            jobFinished(jParameters, false);
        }
        // Returning false in both branches tells JobScheduler that no work is pending for this
        // job, even though the HTTP request may still be running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
