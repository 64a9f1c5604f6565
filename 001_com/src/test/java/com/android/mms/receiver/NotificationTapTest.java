package com.android.mms.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Telephony;

import app.messaging.action.MessageCoreTest;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.conversation.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Tapping a new-message notification opens its conversation, which is then read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest {
    @Test
    public void tapOpensConversationAndMarksItRead() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        Intent deliver = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
        deliver.putExtra("pdus", new Object[] {MessageCoreTest.deliverPdu("5551234", "Lunch?")});
        deliver.putExtra("format", "3gpp");
        app.sendBroadcast(deliver);
        core.runServices();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The content intent is sent as a broadcast. Its receiver then starts
        // ConversationActivity, which is checked next.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        app.sendBroadcast(tap);
        ShadowLooper.getAllLoopers().forEach(looper -> shadowOf(looper).idle());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(ConversationActivity.class, started).setup();
        // Ten rounds of 50 ms sleep and idle give work started off the main thread by the activity
        // time to post its results back.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        core.runServices();
        try (Cursor list = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"_id", "read"}, null, null, null)) {
            list.moveToFirst();
            // The conversation opened is the one listed, and its id travels as a string extra.
            assertEquals(started.getStringExtra("conversation_id"), list.getString(0));
            assertEquals(1, list.getInt(1));
        }
    }
}
