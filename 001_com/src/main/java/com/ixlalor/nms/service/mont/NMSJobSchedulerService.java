/*
 * Runs a scheduled job that sends the device mapping request for one IMSI through
 * NmsHttpHelper.fetchMappingStatus, but only when NmsDeviceUtil reports NMS enabled. The request
 * is built from the stored mapping info, the registration id and the IMSI. It is cached in
 * MappingCache, where PushMessageReceiver later reuses it, and it is sent with a callback that
 * finishes the job. The job instance and its parameters are also published on MappingHelper.
 */
package com.ixlalor.nms.service.mont;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import app.mms.util.NmsDeviceUtil;
import app.nms.core.mont.MappingInfo;
import app.nms.core.mont.net.MappingHelper;
import app.nms.core.mont.net.NmsHttpHelper;
import app.nms.core.mont.store.MappingCache;
import app.nms.core.mont.store.SubscriptionUtil;

import app.log.NmsLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NMSJobSchedulerService extends JobService {

  @Override
  public void onDestroy(){
    super.onDestroy();
  }

  @Override
  public boolean onStartJob(JobParameters jobParam) {
    if (NmsDeviceUtil.isNmsEnabled()) {
      NmsLogger.log(Log.DEBUG, "NMS -> NMSJobSchedulerService", "NMSJobSchedulerService -> onStartJob()");
      // The IMSI from the job extras keys the mapping lookup, the subscription refresh and the
      // cache entry.
      String imsi = jobParam.getExtras().getString("imsi");
      MappingInfo mappingInfo = MappingHelper.getMappingInfo(imsi);
      // Without mapping info for this IMSI nothing is sent, and control falls through to return
      // false.
      if (mappingInfo != null) {
        String originator = mappingInfo.originator;
        String mappingStr = mappingInfo.mappingJson;
        // If the stored mapping JSON fails to parse, msgInfos stays an empty array and the request
        // is still sent.
        JSONArray msgInfos = new JSONArray();
        try {
          JSONObject json = new JSONObject(mappingStr);
          msgInfos.put(json);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        JSONObject reqJosnMapping = new JSONObject();
        String clientId;
        SubscriptionUtil.refreshSubscription(getApplicationContext(), imsi);
        clientId = MappingCache.getInstance().getRegId();
        try {
          reqJosnMapping.put("originator", originator);
          reqJosnMapping.put("imsi", imsi);
          reqJosnMapping.put("regId", clientId);
          reqJosnMapping.put("msgInfos", msgInfos);
          reqJosnMapping.put("brand", "examplebrand");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // Saved before sending, so PushMessageReceiver can resend the same request from the cache.
        MappingCache.getInstance().saveMapping(imsi, reqJosnMapping.toString());
        // The request finishes the job when it ends, so the job stays running until then.
        NmsHttpHelper.fetchMappingStatus(reqJosnMapping, NmsHttpHelper.prepareRequest(imsi, this),
          "https://sms.ads.example/api/add_device_mapping", () -> jobFinished(jobParam, false));
        // The job and its parameters are stored for MappingHelper.
        MappingHelper.jobService = this;
        MappingHelper.jobParameters = jobParam;
        return true;
      }
    } else {
      NmsLogger.log(Log.DEBUG, "NMS -> NMSJobSchedulerService", "NMSJobSchedulerService -> skip");
      // When NMS is disabled the job is finished without a reschedule request before returning.
      jobFinished(jobParam, false);
    }
    // False tells the scheduler the work is done.
    return false;
  }

  @Override
  public boolean onStopJob(JobParameters jobParameters) {
    // False tells the scheduler not to reschedule a job stopped before it finished.
    return false;
  }

}
