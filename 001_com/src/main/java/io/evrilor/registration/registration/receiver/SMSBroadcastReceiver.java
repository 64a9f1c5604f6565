/*
 * Receives Play services SMS Retriever broadcasts, maps the subscription that got the message to a
 * SIM slot, and passes a retrieved message to Register.initMTVerification for that slot. A
 * retriever timeout becomes an SMS_RETRIEVER_TIMEOUT event. Other actions, statuses and bundles
 * with no extras are ignored.
 */
package io.evrilor.registration.registration.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import io.evrilor.registration.enumeration.EventType;
import io.evrilor.registration.handler.Event;
import io.evrilor.registration.init.Initialization;
import io.evrilor.registration.registration.Register;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.util.List;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    public final String TAG = SMSBroadcastReceiver.class.getSimpleName();

    /**
     * Returns -1 when READ_PHONE_STATE is not granted, when there is no active subscription list,
     * or when no active subscription has this id. Otherwise it returns the platform's slot index
     * for the matching subscription.
     */
    private int getSimSlotFromSubscriptionId(Context context, int subscriptionId) {
        // Get a reference to the SubscriptionManager
        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Permission not granted
            return -1;
        }

        List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        if (subscriptionInfoList == null) {
            return -1;
        }

        // Loop through the active subscription info list to match the subscription ID
        for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
            if (subscriptionInfo.getSubscriptionId() == subscriptionId) {
                // Return the corresponding SIM slot ID
                return (subscriptionInfo.getSimSlotIndex());
            }
        }
        return -1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtility.d(TAG, "SMSBroadcastReceiver onReceive");
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }

            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            if (status != null) {
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get SMS message contents
                        String smsMessage = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        // A missing subscription extra defaults to 0, which is looked up like any
                        // id. If it matches nothing, verification still runs with slot -1.
                        int simSubId = extras.getInt("com.google.android.gms.auth.api.phone.EXTRA_SIM_SUBSCRIPTION_ID", 0);
                        int simSlot = getSimSlotFromSubscriptionId(context, simSubId);
                        LogUtility.d(TAG, "SMSBroadcastReceiver Success in recvr for sim slot " + simSlot);
                        Register register = new Register(context);
                        // Hand the received message over to MT verification
                        register.initMTVerification(smsMessage, simSlot);
                        break;
                    case CommonStatusCodes.TIMEOUT:
                        LogUtility.d(TAG, "Timed out");
                        // The timeout is delivered only when an event handler is registered.
                        // Without one it is just logged.
                        if (Initialization.getInstance().getSoIPEventHandler() != null)
                            Initialization.getInstance().getSoIPEventHandler().onEvent(new Event(-1, EventType.SMS_RETRIEVER_TIMEOUT, ""));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
