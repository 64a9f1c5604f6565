package com.android.mms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SubscriptionManager;

import app.messaging.action.ReceiveMmsAction;

/**
 * An MMS notification (WAP push of application/vnd.wap.mms-message) delivered to the default SMS
 * app: its PDU, in the "data" extra, is handed to ReceiveMmsAction on the subscription it came in.
 */
public final class MmsWapPushDeliverReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Without a subscription extra, the default SMS subscription is used. The PDU is passed on
        // as delivered, and is null when the "data" extra is missing.
        new ReceiveMmsAction(intent.getIntExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX,
                SubscriptionManager.getDefaultSmsSubscriptionId()),
                intent.getByteArrayExtra("data")).start();
    }
}
