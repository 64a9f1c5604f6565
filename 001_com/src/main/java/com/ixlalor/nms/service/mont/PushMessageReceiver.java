/*
 * Turns pushed message content into a delivery broadcast and, when it can, resends the device
 * mapping request. The messageContent JSON is parsed with Gson into a MontMessage, and a valid one
 * is forwarded to a fixed package with source 100, the value the workers map to "net". If
 * MappingCache then holds a mapping for the message's IMSI and that IMSI's SIM is ready, the
 * cached request saved by NMSJobSchedulerService is sent again. Invalid messages are only logged.
 */
package com.ixlalor.nms.service.mont;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.nms.core.SimSubscription;
import app.nms.core.mont.net.NmsHttpHelper;
import app.nms.core.mont.store.MappingCache;
import app.nms.core.mont.store.SubscriptionUtil;

import com.google.gson.Gson;

import com.ixlalor.nms.service.entity.mont.MontMessage;

import app.log.NmsLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // Only the deliver_push_message action sent by the push services is handled.
    if (!"com.ixlalor.action.deliver_push_message".equals(intent.getAction())) {
      return ;
    }

    String messageStr = intent.getStringExtra("messageContent");
    Gson jsonHelper = new Gson();
    MontMessage montMessage = jsonHelper.fromJson(messageStr, MontMessage.class);
    if (montMessage != null && montMessage.isValid()) {
      Log.d("NMSPushMessageReceiver", "Receive new montnets message.");
      Intent deliverIntent = new Intent("oneplus.nms.action.NMS_DELIVER");
      deliverIntent.putExtra("extra_message", montMessage);
      deliverIntent.putExtra("extra_source", 100);
      deliverIntent.setPackage("com.ixlalor.mms");
      context.sendBroadcast(deliverIntent);
      String imsi = montMessage.getPayload().getImsi();
      boolean emptyMappingData = MappingCache.getInstance().isMappingDataEmpty(imsi);
      // Starts as unknown, so any failed lookup below leaves simReady false.
      int simState = TelephonyManager.SIM_STATE_UNKNOWN;
      SimSubscription simSubscription = SubscriptionUtil.findSubscription(context, imsi);
      if(simSubscription != null){
        String subId = simSubscription.getSubId();
        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try{
          // A non-numeric subId is caught below and leaves the state unknown; an inactive
          // subscription gives null info and also unknown.
          SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfo(Integer.parseInt(subId));
          simState = (subscriptionInfo != null
              ? telephonyManager.getSimState(subscriptionInfo.getSimSlotIndex()) : TelephonyManager.SIM_STATE_UNKNOWN);
        }catch (NumberFormatException e){
          NmsLogger.log(Log.ERROR, "NMS -> Utils", "subId cann't cast to Integer, e: " + e.getMessage());
        }
      }
      boolean simReady = (simState == TelephonyManager.SIM_STATE_READY);
      // Both a cached mapping and a ready SIM are required; otherwise nothing is resent.
      if (!emptyMappingData && simReady) {
        String mappingStr = MappingCache.getInstance().getMapping(imsi);
        JSONObject reqJosnMapping = null;
        try {
          reqJosnMapping = new JSONObject(mappingStr);
        } catch (JSONException | NullPointerException e) {
          e.printStackTrace();
        }
        if (reqJosnMapping != null) {
          NmsLogger.log(Log.DEBUG, "NMS -> NMSMessageNetHelper",
            "FetchMappingStatusFromServer with cache mapping data, imsi: " + imsi);
          // No completion callback is passed, unlike in NMSJobSchedulerService, since no job waits
          // on this request.
          NmsHttpHelper.fetchMappingStatus(
            reqJosnMapping, NmsHttpHelper.prepareRequest(imsi, context),
            "https://sms.ads.example/api/add_device_mapping");
        }
      }
    } else if (montMessage != null) {
      NmsLogger.log(Log.DEBUG, "NMSPushMessageReceiver",
          "Message data is malformed: " + montMessage.printInValidInfo());
    }
  }
}
