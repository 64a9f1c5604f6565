/*
 * Implements IMessaging for an Android context by resolving the caller's number from stored SIM
 * registrations and handing network work to MessagingService. Fetching and status reporting are
 * asynchronous, and fetch results arrive through the supplied callback. Slot lookup is synchronous
 * and reports every failure by returning -1.
 */
package io.evrilor.registration.messaging;

import android.content.Context;
import android.util.Pair;

import io.evrilor.registration.model.SimRegistrationInfo;
import io.evrilor.registration.registration.Register;
import io.evrilor.registration.utils.AppUtil;
import io.evrilor.registration.utils.EvrilorUtils;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Messaging implements IMessaging {

  public static final String TAG = "Messaging";

  public Context context;

  public Messaging(Context context) {
    this.context = context;
  }

  /**
   * Reads the JSON under the "sms" key and takes its "to" field, or an empty string if that field
   * is absent. It masks the value through AppUtil and returns the slot of the first registration
   * whose full number matches it, ignoring case. A missing payload, no match, or any exception
   * such as malformed JSON yields -1.
   */
  @Override
  public int getSimSlotFromFcm(Map<String, String> data) {
    try {
      String smsMessage = data.get("sms");
      if (smsMessage == null) {
        LogUtility.d("auto", "sms object null returning simSlot = -1");
        return -1;
      }
      JSONObject smsObject = new JSONObject(smsMessage);
      final String to = smsObject.optString("to", "");
      LogUtility.d(TAG, "to : " + to);

      String toMessage = AppUtil.getMaskFromPhoneNumber(to, context);
      LogUtility.d(TAG, "toMessage : " + toMessage);

      Register register = new Register(context);
      List<SimRegistrationInfo> simRegistrationInfoList = register.getSimRegistrationInfo();
      for (SimRegistrationInfo simRegistrationInfo : simRegistrationInfoList) {
        if (simRegistrationInfo.getFullNumberWithPlus().equalsIgnoreCase(toMessage)) {
          return simRegistrationInfo.getSimSlot();
        }
      }
    } catch (Exception e) {
      LogUtility.printStackTrace(e);
    }
    return -1;
  }

  @Override
  public void receiveDataMessages(int simSlot, EvrilorSOIPMessageCallback messageCallback) {
    Pair<String, String> countryCodePhoneNumberPair = MessagingHelper.getCountryCodeAndPhoneNumber(context, simSlot);
    // The API key is generated before the number lookup and is passed along only when a number is
    // found.
    String apiKey = EvrilorUtils.generateAPIKey(context);
    // When no number resolves for the slot, the callback's onFailure runs synchronously on the
    // calling thread and no request is made.
    if (countryCodePhoneNumberPair != null) {
      LogUtility.d(TAG, "calling receive data message api");
      MessagingService.receiveDataMessages(context, countryCodePhoneNumberPair.first,
              countryCodePhoneNumberPair.second, apiKey, simSlot, messageCallback);
    } else {
      messageCallback.onFailure(new Throwable("Not able to extract country code & phone number"));
    }
  }

  @Override
  public void sendMessageStatus(String countryCode, String phoneNumber, String messageId, String fromPhoneNumber, String messageStatus, long timestamp, String apiKey) {
    MessagingService.sendMessageStatus(context, countryCode, phoneNumber, messageId, fromPhoneNumber, messageStatus, timestamp, apiKey);
  }

}
