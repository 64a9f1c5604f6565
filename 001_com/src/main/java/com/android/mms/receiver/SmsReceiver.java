package com.android.mms.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionManager;

import app.cache.task.ConversationTypeUtils;
import app.log.Logger;
import app.messaging.action2.SpamCheckAction;
import app.ui.ActivationManager;

/**
 * Takes an incoming SMS broadcast (SMS_DELIVER) apart and hands the message to the spam check,
 * which stores it (or intercepts it) and notifies.
 */
public final class SmsReceiver {
    private static final String TAG = "MessagingApp";

    /** The PDUs of the broadcast as messages (the parts of one long SMS), or null when none. */
    public static SmsMessage[] getSmsMessage(Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // An empty array or a null first part counts as no message, since the code below reads
        // messages[0].
        if (messages == null || messages.length < 1 || messages[0] == null) {
            return null;
        }
        return messages;
    }

    public static void handleSms(Context context, Intent intent) {
        SmsMessage[] messages = getSmsMessage(intent);
        if (messages == null) {
            Logger.e(TAG, "SmsReceiver: received an SMS broadcast without a message");
            return;
        }
        // The error code is 0 when the broadcast carries none.
        int errorCode = intent.getIntExtra("errorCode", 0);
        ContentValues values = ConversationTypeUtils.toContentValues(messages, errorCode);
        // The stored date is the time of receipt on this device.
        values.put(Telephony.Sms.DATE, System.currentTimeMillis());
        // A new message starts unread and unseen, so it is announced.
        values.put(Telephony.Sms.READ, 0);
        values.put(Telephony.Sms.SEEN, 0);
        // Without a subscription extra, the message is filed under the default SMS subscription.
        values.put(Telephony.Sms.SUBSCRIPTION_ID, intent.getIntExtra(
                SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX,
                SubscriptionManager.getDefaultSmsSubscriptionId()));
        // Only the first part's class is checked. A class-0 message skips the spam check and is
        // not stored here.
        if (messages[0].getMessageClass() == SmsMessage.MessageClass.CLASS_0) {
            // A flash SMS shows at once; it is stored only if the user saves it there.
            ActivationManager.get().openClassZero(context, values);
            return;
        }
        SpamCheckAction.checkSmsMessage(values, "text/plain");
    }
}
