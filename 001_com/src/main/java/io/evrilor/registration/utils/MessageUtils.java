package io.evrilor.registration.utils;

import io.evrilor.soip.android.sdk.visualization.LogUtility;
import android.content.Context;
import android.telephony.SmsManager;

import io.evrilor.registration.enumeration.EventType;
import io.evrilor.registration.registration.RegisterHelper;

import java.util.ArrayList;

public class MessageUtils {

  /**
   * Sends the registration SMS from the given subscription (the default one when -1), split into
   * parts when it is long. A refused send is reported as FAILED_TO_SEND_SMS for the slot.
   */
  public static void sendSMS(Context context, String destination, String message, int subscriptionId,
      int simSlot) {
    try {
      SmsManager smsManager = subscriptionId != -1
          ? SmsManager.getSmsManagerForSubscriptionId(subscriptionId) : SmsManager.getDefault();
      ArrayList<String> parts = smsManager.divideMessage(message);
      smsManager.sendMultipartTextMessage(destination, null, parts, null, null);
    } catch (Exception e) {
      LogUtility.printStackTrace(e);
      RegisterHelper.fireEvent(simSlot, EventType.FAILED_TO_SEND_SMS, e.getMessage());
    }
  }
}
