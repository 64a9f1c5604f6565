package io.evrilor.registration.utils;

import io.evrilor.soip.android.sdk.visualization.LogUtility;
import android.content.Context;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

/**
 * Starts Play services' SMS Retriever, which for five minutes watches for the OTP SMS carrying
 * this app's hash and hands it to SMSBroadcastReceiver.
 */
public class GPSMSRetriever {

  public static void startSMSRetriever(Context context) {
    Task<Void> task = SmsRetriever.getClient(context).startSmsRetriever();
    task.addOnSuccessListener(aVoid -> LogUtility.d("GPSMSRetriever", "SMS retriever started"));
    task.addOnFailureListener(e -> LogUtility.d("GPSMSRetriever", "SMS retriever failed to start: " + e.getMessage()));
  }
}
