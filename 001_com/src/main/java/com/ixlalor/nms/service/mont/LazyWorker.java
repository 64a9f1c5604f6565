/*
 * Handles delivery-report and block-status intents queued to a JobIntentService, which runs
 * onHandleWork on a background thread; the logic matches EnergeticWorker.dispatchIntent.
 */
package com.ixlalor.nms.service.mont;

import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import app.nms.core.mont.net.NmsHttpHelper;

import com.ixlalor.nms.service.entity.mont.MontMessage;

import app.log.NmsLogger;

public class LazyWorker extends JobIntentService {
  
  @Override
  public void onHandleWork(Intent intent) {
    String action = "";
    // An intent with no action is dropped.
    if (intent.getAction() != null) {
      action = intent.getAction();
    } else {
      return;
    }
    switch(action){
      case "deliver_report":
        int reportType = intent.getIntExtra("report_type", -1);
        final int readType = intent.getIntExtra("read_type", 1);
        int source = intent.getIntExtra("source", 0);
        final MontMessage mon = intent.getParcelableExtra("data");
        NmsLogger.log(Log.DEBUG, "Nms","LazyWorker onHandleWork " + reportType + ", " + source + ", " + mon + " , readType: " + readType);
        // Sent only when report_type, source and data all differ from their missing values of -1,
        // 0 and null; read_type defaults to 1.
        if (reportType != -1 && source != 0 && mon != null) {
           NmsHttpHelper.sendDeliveryReport(reportType, readType, mon);
        }
        break;
        
      case "update_block_status":
        final String updateStatusResult = intent.getStringExtra("data");
        // Source 100 becomes "net" and any other value null; the callback intent is passed on as
        // received.
        String source2 = intent.getIntExtra("source", 0) == 100 ? "net" : null;
        int isBlock = intent.getIntExtra("value", 0);
        final Intent callbackIntent = (Intent) intent.getParcelableExtra("callback_intent");
        NmsHttpHelper.updateBlockStatus(updateStatusResult, source2, isBlock, callbackIntent);
        break;
    }
  }
  
}
