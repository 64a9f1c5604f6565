/*
 * Handles push data messages for the PushService base class the same way McsAppPushService does
 * for AppPushService. Null messages, or messages with null content, are logged, reported as a
 * push_exception statistic and dropped. Valid ones are reported as arrived by global id. Their
 * content is then broadcast with the deliver_push_message action, restricted to this app, for
 * PushMessageReceiver.
 */
package com.ixlalor.mcs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.MessageStat;
import com.heytap.mcssdk.mode.SptDataMessage;
import com.heytap.mcssdk.utils.DataMessageUtil;

public class McsPushService extends PushService {

  @Override
  public void processMessage(Context context, SptDataMessage sptDataMessage) {
    if (sptDataMessage == null || sptDataMessage.getContent() == null) {
      Log.w("NMS_TAG -> McsPushService", "Receive invalid message.");
      PushManager.statisticMessage(context,
          new MessageStat(4106, context.getApplicationContext().getPackageName(),
              "push_exception", null));
      return;
    }
    Log.d("NMS_TAG -> McsPushService", "Receive new push message.");
    new DataMessageUtil().appArrive(context, sptDataMessage.getGlobalID());
    Intent intent = new Intent("com.ixlalor.action.deliver_push_message");
    intent.putExtra("messageContent", sptDataMessage.getContent());
    intent.setPackage(context.getPackageName());
    context.sendBroadcast(intent);
  }
}
