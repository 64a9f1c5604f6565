/*
 * Receives push data messages and forwards their content inside the app. A message that is null,
 * or has null content, is logged, reported to the push SDK as a push_exception statistic and
 * dropped. Otherwise its arrival is reported by global id, and the content is broadcast with the
 * deliver_push_message action, which PushMessageReceiver handles.
 */
package com.ixlalor.mcs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.heytap.mcssdk.AppPushService;
import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.mode.MessageStat;
import com.heytap.mcssdk.mode.SptDataMessage;
import com.heytap.mcssdk.utils.DataMessageUtil;

public class McsAppPushService extends AppPushService {
  @Override
  public void processMessage(Context context, SptDataMessage sptDataMessage) {
    if (sptDataMessage == null || sptDataMessage.getContent() == null) {
      Log.w("NMS_TAG -> McsAppPushService", "Receive invalid message.");
      PushManager.statisticMessage(context,
          new MessageStat(4106, context.getApplicationContext().getPackageName(),
              "push_exception", null));
      return;
    }
    Log.d("NMS_TAG -> McsAppPushService", "Receive new push message.");
    new DataMessageUtil().appArrive(context, sptDataMessage.getGlobalID());
    Intent intent = new Intent("com.ixlalor.action.deliver_push_message");
    intent.putExtra("messageContent", sptDataMessage.getContent());
    // setPackage limits the broadcast to receivers in this app.
    intent.setPackage(context.getPackageName());
    context.sendBroadcast(intent);
  }
}
