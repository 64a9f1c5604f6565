package com.garvivan.rcs.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;

import app.conversation.list.GroupParticipant;
import app.file.Features;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;
import app.messaging.action.ActionServiceImpl;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.datamodel.action.BackgroundWorkerService;
import com.garvivan.rcs.standin.RcsStack;
import com.garvivan.rcs.standin.RcsStackProvider;
import com.garvivan.services.rcs.framework.RcsFramework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** What the RCS stack receives (chat messages, files, group subject changes) reaches the app through its broadcasts and lands in its database. */
@RunWith(RobolectricTestRunner.class)
public class RcsIncomingMessageTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // RcsStack is reset before each test so earlier conversations or stack rows do not change
        // the counts checked here.
        RcsStack.reset();
        for (String authority : new String[] {"com.garvivan.rcs.setting", "com.garvivan.rcs.chat",
                "com.garvivan.rcs.filetransfer"}) {
            Robolectric.setupContentProvider(RcsStackProvider.class, authority);
        }
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        PackageInfo stack = new PackageInfo();
        stack.packageName = "com.garvivan.rcs";
        shadowOf(app.getPackageManager()).installPackage(stack);
        shadowOf(app).grantPermissions(Features.smsPermissions);
    }

    /** Runs the services that the broadcast started (SDKUpdateService, then the actions) until all is done. */
    void runServices() throws Exception {
        // This uses the same round scheme: at most 49 rounds of ten 20 ms looper idles, then one
        // started service, stopping once none is pending.
        for (int id = 1; id < 50; id++) {
            for (int i = 0; i < 10; i++) {
                Thread.sleep(20);
                for (Looper looper : ShadowLooper.getAllLoopers()) {
                    shadowOf(looper).idle();
                }
            }
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                return;
            }
            // Every started service here must carry a component.
            String name = next.getComponent().getClassName();
            if (SDKUpdateService.class.getName().equals(name)) {
                Robolectric.buildService(SDKUpdateService.class, next).create().startCommand(0, id);
            } else if (ActionServiceImpl.class.getName().equals(name)) {
                Robolectric.buildService(ActionServiceImpl.class, next).create().startCommand(0, id);
            } else {
                Robolectric.buildService(BackgroundWorkerService.class, next).create().startCommand(0, id);
            }
        }
    }

    @Test
    public void incomingChatMessageLandsInConversation() throws Exception {
        // Nothing is bound in this class, so the message reaches the app only through the stack's
        // broadcast.
        RcsStack.get(app).receiveChatMessage("+15551234567", "Are you coming?");
        runServices();

        try (Cursor list = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"_id", "snippet_text", "read"}, null, null, null)) {
            assertEquals(1, list.getCount());
            list.moveToFirst();
            assertEquals("Are you coming?", list.getString(1));
            // A received message leaves its conversation unread.
            assertEquals(0, list.getInt(2));
        }
    }

    @Test
    public void stackBroadcastsAreDroppedWhileRcsIsOff() throws Exception {
        // RCS is off only around the receive and its processing. The finally turns it back on even
        // if runServices throws, so later tests are unaffected.
        RcsFramework.disable();
        try {
            RcsStack.get(app).receiveChatMessage("+15551234567", "Are you coming?");
            runServices();
        } finally {
            RcsFramework.enable();
        }

        try (Cursor list = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"_id"}, null, null, null)) {
            // The dropped broadcast created no conversation.
            assertEquals(0, list.getCount());
        }
    }

    @Test
    public void incomingFileLandsInConversationAsAPart() throws Exception {
        // The file's uri and MIME type are stored as given on a single part.
        RcsStack.get(app).receiveFile("+15551234567", "file:///sdcard/Download/photo.jpg", "image/jpeg");
        runServices();

        Database db = SessionStore.current(app).open();
        try (Cursor parts = db.query("parts", new String[] {"content_type", "uri"}, null, null, null, null, null)) {
            assertEquals(1, parts.getCount());
            parts.moveToFirst();
            assertEquals("image/jpeg", parts.getString(0));
            assertEquals("file:///sdcard/Download/photo.jpg", parts.getString(1));
        }
    }

    @Test
    public void groupSubjectChangedInTheStackIsStored() throws Exception {
        Database db = SessionStore.current(app).open();
        // The group conversation is created with 1200, the same number notifyGroupChanged uses
        // below, so the subject change can find it.
        String conversationId = MessageDao.createConversation(db, 1200, false, new ArrayList<>(Arrays.asList(
                GroupParticipant.create("+15551230001", GroupParticipant.OTHER_THAN_SELF_SUB_ID),
                GroupParticipant.create("+15551230002", GroupParticipant.OTHER_THAN_SELF_SUB_ID))),
                false, false, null);

        RcsStack.get(app).notifyGroupChanged(1200, RcsStack.GROUP_EVENT_SUBJECT, "Book club", null);
        runServices();

        try (Cursor list = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"_id", "rcs_group_subject"}, null, null, null)) {
            // Only one conversation exists, so the first row is the group.
            list.moveToFirst();
            assertEquals(conversationId, list.getString(0));
            assertEquals("Book club", list.getString(1));
        }
    }
}
