/*
 * Runs an update check on the IntentService worker thread when started with the
 * UpdateTMSInterceptService action, and turns check results into a local status broadcast. The
 * UpdateManager is obtained from ManagerCreatorC in onCreate; if that fails the field stays null
 * and later intents do nothing. sendUpdateStatus maps a result code to a status value and
 * broadcasts it only within this process.
 */
package com.ixlalor.mms.tms;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mms.tms.UpdateCheckCallback;

import java.util.ArrayList;
import java.util.List;

import pelmelix.common.creator.ManagerCreatorC;
import pelmelix.common.module.update.CheckResult;
import pelmelix.common.module.update.UpdateManager;

public class UpdateTMSInterceptService extends IntentService {
  private static String TAG = "UpdateTMSInterceptService";
  public UpdateManager updateManager;
  public boolean isUpdating = false;
  public boolean isChecked = false;
  public CheckResult checkResult = null;
  /**
   * Static, so one list is shared by all instances in the process.
   */
  public static List<UpdateListener> listeners = new ArrayList<>();

  public UpdateTMSInterceptService() {
    super("UpdateTMSInterceptService");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    try {
      updateManager = ManagerCreatorC.getManager(UpdateManager.class);
    } catch (Exception e) {
      Log.e(TAG, "UpdateTMSInterceptService Error. ex = " + e);
    }
  }

  @Override
  public void onHandleIntent(Intent intent) {
    if (intent != null && "com.ixlalor.mms.action.UpdateTMSInterceptService".equals(intent.getAction())) {
      try {
        if (updateManager != null) {
          // The callback receives this instance, which gives it a way back to sendUpdateStatus.
          updateManager.check(28688L, new UpdateCheckCallback(this), -1L);
        }
      } catch (RuntimeException e) {
        // A RuntimeException from the check is logged and the intent ends without a result.
        Log.e(TAG, "Load licence error. Check the sign type of app.");
      }
    }

  }

  public final void sendUpdateStatus(int result) {
    // Codes map 3 to 0, 4 to 2 and 5 to the default 1; codes 1, 2 and any other value return
    // without broadcasting.
    int resultStatus = 1;
    switch (result) {
      case 1:
      case 2:
        return;
      case 3:
        resultStatus = 0;
        break;
      case 4:
        resultStatus = 2;
        break;
      case 5:
        break;
      default:
        return;
    }
    Intent intent = new Intent("com.ixlalor.mms.action.UPDATE_TMS_STATUS");
    intent.putExtra("result_status", resultStatus);
    Log.d(TAG, "SendUpdateStatus Receiver, Result = " + resultStatus);
    // LocalBroadcastManager delivers only to receivers registered in this process.
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  public interface UpdateListener {
    void onUpdateResult(int rst, Boolean isChecked, Boolean isNeedCheckIfit4Update);
  }
}
