package com.ixlalor.nms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import app.conversation.list.Conversation;
import app.messaging.action.MessageCoreTest;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's manifest receiver of network-message broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class NmsReceiverTest {

    /** The server's answer to a block request (NMS_BLOCK, RESULT_OK) marks the service number blocked. */
    @Test
    public void acceptedBlockMarksServiceNumberBlocked() {
        Application app = RuntimeEnvironment.getApplication();
        // setUp prepares the message core; runServices later runs the services the receiver
        // starts.
        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        // The source 100 and the number match extra_source and extra_data in the broadcast.
        Conversation recipient = Conversation.create(100, "10690000");
        recipient.name = "Bank";
        MessageDao.saveConversation(db, recipient);

        // setPackage limits the broadcast to this app, so its manifest receiver gets it.
        app.sendBroadcast(new Intent("oneplus.nms.action.NMS_BLOCK").setPackage(app.getPackageName())
                .putExtra("extra_source", 100).putExtra("extra_result", Activity.RESULT_OK)
                .putExtra("extra_data", "10690000").putExtra("extra_add_or_remove", 1));
        // The receiver's work runs in services, so they must run before the query.
        core.runServices();

        // The network recipient row is keyed by t_id, equal to the service number.
        try (Cursor c = db.query("network_recipients", new String[] {"server_blocked"}, "t_id = ?",
                new String[] {"10690000"}, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }
}
