package app.messaging.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.conversation.list.MessagePart;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.datamodel.action.BackgroundWorkerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.io.ByteArrayInputStream;

/** Receive an SMS as the platform delivers it, and send one from a draft. */
@RunWith(RobolectricTestRunner.class)
public class MessageCoreTest {
    private Application app;

    /** Stand-in for the platform's telephony thread table (content://mms-sms/threadID). */
    public static class ThreadIdProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            cursor.addRow(new Object[] {7L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ThreadIdProvider.class, "mms-sms");
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(1);
    }

    /** Runs the started action and background services (on their own threads) until all is done. */
    public void runServices() {
        for (int id = 1; ; id++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                return;
            }
            if (next.getComponent() == null) {
                continue; // a binding to another app's service, which the shadow lists here too
            }
            Class<? extends Service> service =
                    ActionServiceImpl.class.getName().equals(next.getComponent().getClassName())
                            ? ActionServiceImpl.class : BackgroundWorkerService.class;
            Robolectric.buildService(service, next).create().startCommand(0, id);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    /** An SMS-DELIVER PDU (3GPP, GSM 7-bit) from the sender with the text. */
    public static byte[] deliverPdu(String sender, String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(0x00);                       // no SMSC in the PDU
        out.write(0x04);                       // SMS-DELIVER
        out.write(sender.length());            // address length in digits
        out.write(0x81);                       // national numbering
        for (int i = 0; i < sender.length(); i += 2) {
            int low = sender.charAt(i) - '0';
            int high = i + 1 < sender.length() ? sender.charAt(i + 1) - '0' : 0x0F;
            out.write((high << 4) | low);
        }
        out.write(0x00);                       // protocol id
        out.write(0x00);                       // GSM 7-bit
        byte[] timestamp = {0x62, 0x21, 0x41, 0x01, 0x21, 0x43, 0x00};
        out.write(timestamp, 0, timestamp.length);
        out.write(text.length());
        int bits = 0;
        int acc = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(acc & 0xFF);
                acc >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            out.write(acc & 0xFF);
        }
        return out.toByteArray();
    }

    @Test
    public void deliveredSmsIsStoredListedAndNotified() {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
        intent.putExtra("pdus", new Object[] {deliverPdu("5551234", "Hello there")});
        intent.putExtra("format", "3gpp");
        app.sendBroadcast(intent);
        runServices();

        try (Cursor list = app.getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[] {"_id", "snippet_text", "read", "message_status"}, null, null, null)) {
            assertEquals(1, list.getCount());
            list.moveToFirst();
            assertEquals("Hello there", list.getString(1));
            assertEquals(0, list.getInt(2));
            assertEquals(100, list.getInt(3));
        }
        NotificationManager notifications =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void draftIsSentThroughSmsManagerAndMarkedSent() {
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        String conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("5559876", -1), false);

        InsertNewMessageAction.startAction(DraftData.create(conversationId, null, "On my way"));
        runServices();

        ShadowSmsManager.TextMultipartParams sent =
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams();
        assertNotNull(sent);
        assertEquals("5559876", sent.getDestinationAddress());
        assertEquals("On my way", sent.getParts().get(0));
        try (Cursor messages = db.query("messages", new String[] {"message_status"},
                "conversation_id = ?", new String[] {conversationId}, null, null, null)) {
            messages.moveToFirst();
            assertEquals(DraftData.STATUS_OUTGOING_COMPLETE, messages.getInt(0));
        }
    }

    @Test
    public void refusedSendIsMarkedFailedAndAnnounced() {
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        String conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("", -1), false);

        InsertNewMessageAction.startAction(DraftData.create(conversationId, null, "No address"));
        runServices();

        try (Cursor messages = db.query("messages", new String[] {"message_status"},
                "conversation_id = ?", new String[] {conversationId}, null, null, null)) {
            messages.moveToFirst();
            assertEquals(DraftData.STATUS_OUTGOING_FAILED, messages.getInt(0));
        }
        NotificationManager notifications =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void mmsRefusedByThePlatformIsMarkedFailed() throws Exception {
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        String conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("5559876", -1), false);
        Uri image = Uri.parse("content://com.ixlalor.mms.test/photo.jpg");
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[] {1, 2}));
        DraftData draft = DraftData.create(conversationId, null, null);
        draft.addPart(MessagePart.create(null, "image/jpeg", image));
        draft.protocol = DraftData.PROTOCOL_MMS;

        InsertNewMessageAction.startAction(draft);
        runServices();
        shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultimediaMessageParams()
                .getSentIntent().send(app, SmsManager.MMS_ERROR_UNSPECIFIED, null);
        runServices();

        try (Cursor messages = db.query("messages", new String[] {"message_status"},
                "conversation_id = ?", new String[] {conversationId}, null, null, null)) {
            messages.moveToFirst();
            assertEquals(DraftData.STATUS_OUTGOING_FAILED, messages.getInt(0));
        }
    }

    @Test
    public void draftGoesOutOnTheSimChosenForIt() {
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        String conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("5559876", -1), false);
        String secondSim = MessageDao.findParticipant(db, 2).participantId;

        InsertNewMessageAction.startAction(DraftData.create(conversationId, secondSim, "From my other SIM"));
        runServices();

        ShadowSmsManager.TextMultipartParams sent =
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(2)).getLastSentMultipartTextMessageParams();
        assertEquals("From my other SIM", sent.getParts().get(0));
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams());
    }

    @Test
    public void failedNetworkMessageFallsBackToSmsOnTheConversationSim() {
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo());
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        String conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("5559876", 1), false);
        ContentValues sim = new ContentValues();
        sim.put("sub_id", 1);
        db.update("conversations", sim, "_id = ?", new String[] {conversationId});
        DraftData message = DraftData.create(conversationId, null, "Running late");
        message.status = DraftData.STATUS_OUTGOING_FAILED;
        message.threadId = 7;
        message.uri = Uri.parse("content://sms/42");
        MessageDao.insertMessage(db, message);

        // As the network-message service reports a failed delivery (NmsReceiver).
        BaseAction fallback = new FallbackAction();
        fallback.actionParameters.putParcelable("message_uri", message.uri);
        fallback.actionParameters.putInt("sub_id", 1);
        fallback.start();
        runServices();

        ShadowSmsManager.TextMultipartParams sent =
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams();
        assertEquals("5559876", sent.getDestinationAddress());
        assertEquals("Running late", sent.getParts().get(0));
        try (Cursor messages = db.query("messages", new String[] {"message_status"},
                "_id = ?", new String[] {message.messageId}, null, null, null)) {
            messages.moveToFirst();
            assertEquals(DraftData.STATUS_OUTGOING_COMPLETE, messages.getInt(0));
        }
    }

    /** The MMS draft of an RCS message falling back (FallbackMessageAction), as the send action carries it. */
    @Test
    public void sendActionKeepsItsDraftWholeBetweenTheServices() {
        DraftData draft = new DraftData();
        draft.protocol = DraftData.PROTOCOL_MMS;
        draft.mode = 1;
        draft.conversationId = "1";
        draft.parts.add(MessagePart.createAttachment(null, "video/mp4",
                Uri.parse("file:///sdcard/Movies/holiday.mp4"), -1, -1, "holiday.mp4", null));

        // Started actions reach ActionServiceImpl parceled, as every service intent is.
        Parcel parcel = Parcel.obtain();
        new InsertNewMessageAction(draft).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DraftData carried = InsertNewMessageAction.CREATOR.createFromParcel(parcel)
                .actionParameters.getParcelable(InsertNewMessageAction.KEY_MESSAGE);
        parcel.recycle();

        assertEquals(1, carried.mode);
        assertEquals("holiday.mp4", carried.getPart().attachmentName);
    }
}
