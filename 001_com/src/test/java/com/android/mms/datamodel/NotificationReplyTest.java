package com.android.mms.datamodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsManager;

import app.messaging.action.MessageCoreTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

/** The user replies from a new-message notification: the reply is sent and the conversation is read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReplyTest {
    @Test
    public void replyFromNotificationIsSentToSenderAndMarksConversationRead() {
        Context app = RuntimeEnvironment.getApplication();
        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        // A received SMS creates the notification whose reply action is used below.
        Intent deliver = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
        deliver.putExtra("pdus", new Object[] {MessageCoreTest.deliverPdu("5551234", "Lunch?")});
        deliver.putExtra("format", "3gpp");
        app.sendBroadcast(deliver);
        core.runServices();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reply is the first action of the only notification.
        Notification.Action reply = shadowOf(manager).getAllNotifications().get(0).actions[0];
        // Copies the intent saved in the PendingIntent, so adding the typed results leaves the
        // notification's own intent as it was.
        Intent intent = new Intent(shadowOf(reply.actionIntent).getSavedIntent());
        Bundle typed = new Bundle();
        // The typed text goes under the reply input's result key, as the system stores it when the
        // user replies.
        typed.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), "Sure, at noon");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), intent, typed);
        // The reply intent is handed to NoConfirmationSmsSendService. Robolectric does not run a
        // service by itself, so it is built and started here.
        Robolectric.buildService(NoConfirmationSmsSendService.class, intent).create().startCommand(0, 1);
        ShadowLooper.getAllLoopers().forEach(looper -> shadowOf(looper).idle());
        // Sending and marking read start further services, which run before the checks.
        core.runServices();
        ShadowSmsManager.TextMultipartParams sent =
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams();
        assertEquals("5551234", sent.getDestinationAddress());
        assertEquals("Sure, at noon", sent.getParts().get(0));
        // The conversation row now shows the reply as its snippet and is read (1).
        try (Cursor list = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"snippet_text", "read"}, null, null, null)) {
            list.moveToFirst();
            assertEquals("Sure, at noon", list.getString(0));
            assertEquals(1, list.getInt(1));
        }
    }
}
