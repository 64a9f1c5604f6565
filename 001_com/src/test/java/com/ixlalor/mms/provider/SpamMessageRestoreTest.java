package com.ixlalor.mms.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import app.messaging.action.ActionServiceImpl;
import app.messaging.action.MessageCoreTest;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.datamodel.action.BackgroundWorkerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A network message that the security app had taken for spam comes back into its conversation. */
@RunWith(RobolectricTestRunner.class)
public class SpamMessageRestoreTest {

    @Test
    public void restoredMessageIsListedInItsConversation() {
        Application app = RuntimeEnvironment.getApplication();
        // The restore needs the mms-sms authority, which MessageCoreTest.ThreadIdProvider answers
        // here.
        Robolectric.setupContentProvider(MessageCoreTest.ThreadIdProvider.class, "mms-sms");
        ContentValues values = new ContentValues();
        // The snippet checked at the end is this message's text.content.
        values.put("spam_message_extra", "{\"appMsgId\":\"app-1\",\"msgType\":\"text\",\"appInfo\":{\"appid\":\"citybank\",\"name\":\"City Bank\","
                + "\"logo\":\"\",\"number\":\"CITYBK\",\"source\":\"net\"},\"text\":{\"content\":\"Your statement is ready\"},"
                + "\"payload\":{\"imsi\":\"460001\",\"msgId\":\"m-9\"}}");
        // The received time is passed as a string of epoch milliseconds.
        values.put("spam_message_received_time", "1700000000000");
        app.getContentResolver().insert(Uri.parse("content://com.android.mms.NmsSpamMessageRestoreProvider/restore"), values);

        // Runs the started services one at a time until none is queued, since each may start the
        // next. id is the start id, rising with each command.
        for (int id = 1; ; id++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                break;
            }
            // Only ActionServiceImpl is matched by class name; any other started service is built
            // as BackgroundWorkerService.
            Class<? extends Service> service = ActionServiceImpl.class.getName().equals(next.getComponent().getClassName())
                    ? ActionServiceImpl.class : BackgroundWorkerService.class;
            Robolectric.buildService(service, next).create().startCommand(0, id);
            // Idles every looper, not only the main one, so that posted work finishes before the
            // next service is checked.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
        try (Cursor list = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"_id", "snippet_text"}, null, null, null)) {
            // The restore must yield exactly one conversation, with the restored text as its
            // snippet.
            assertEquals(1, list.getCount());
            list.moveToFirst();
            assertEquals("Your statement is ready", list.getString(1));
        }
    }
}
