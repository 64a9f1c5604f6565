package com.android.mms.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import app.messaging.core.data.action.DeliveryAckAction;

/**
 * Gets the delivery report of a sent SMS (the delivery intent of
 * SmsManager.sendMultipartTextMessage, asked for while the delivery reports setting is on) and
 * marks the stored message delivered, or failed; while the network still tries, nothing changes.
 */
public class SmsDeliveryReportReceiver extends BroadcastReceiver {
    private static final String EXTRA_MESSAGE_URI = "message_uri";

    /** Mutable: the platform adds the report ("pdu", "format") to it. */
    public static PendingIntent makeDeliveryIntent(Context context, String messageId, Uri messageUri) {
        Intent intent = new Intent(context, SmsDeliveryReportReceiver.class)
                .putExtra(EXTRA_MESSAGE_URI, messageUri);
        // Keyed by the message id, so each message gets its own delivery intent. FLAG_MUTABLE is
        // needed so the platform can add the report extras.
        return PendingIntent.getBroadcast(context, messageId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] pdu = intent.getByteArrayExtra("pdu");
        // A missing PDU, or one that cannot be parsed, means there is no report, and the message
        // is left unchanged.
        SmsMessage report = pdu == null ? null : SmsMessage.createFromPdu(pdu, intent.getStringExtra("format"));
        if (report == null) {
            return;
        }
        int status = report.getStatus();
        // Statuses from STATUS_PENDING (32) up to below STATUS_FAILED (64) mean the network is
        // still trying. Only a final status reaches the message: complete (below 32) or failed (64
        // and up).
        if (status >= Telephony.Sms.STATUS_PENDING && status < Telephony.Sms.STATUS_FAILED) {
            return;
        }
        DeliveryAckAction.handleAck(intent.getParcelableExtra(EXTRA_MESSAGE_URI), status);
    }
}
