package app.messaging.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.telephony.SmsManager;

import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.file.PreferenceStore;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With delivery reports on, an SMS asks for its report, and the report marks it delivered or failed. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryReportTest {
    private final MessageCoreTest core = new MessageCoreTest();
    private final Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();

    /** Sends the text and returns the delivery intent of its last part (null: none asked for). */
    private PendingIntent send(String conversationId, String text) {
        InsertNewMessageAction.startAction(DraftData.create(conversationId, null, text));
        core.runServices();
        java.util.List<PendingIntent> intents = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1))
                .getLastSentMultipartTextMessageParams().getDeliveryIntents();
        return intents == null ? null : intents.get(intents.size() - 1);
    }

    /** The network's SMS-STATUS-REPORT (3GPP) for a message to 5559876, with its TP-Status. */
    private static byte[] statusReport(int status) {
        return new byte[] {0x00, 0x06, 0x01, 0x07, (byte) 0x81, 0x55, (byte) 0x95, 0x78, (byte) 0xF6,
                0x62, 0x21, 0x41, 0x01, 0x21, 0x43, 0x00, 0x62, 0x21, 0x41, 0x01, 0x22, 0x43, 0x00, (byte) status};
    }

    private int reportAndReadStatus(PendingIntent delivery, int status, String text) throws Exception {
        delivery.send(RuntimeEnvironment.getApplication(), 0,
                new Intent().putExtra("pdu", statusReport(status)).putExtra("format", "3gpp"));
        core.runServices();
        return (int) DatabaseUtils.longForQuery(db.getDatabase(), "SELECT message_status FROM messages"
                + " WHERE _id = (SELECT message_id FROM parts WHERE text = ?)", new String[] {text});
    }

    @Test
    public void reportMarksTheSentSmsDeliveredOrFailed() throws Exception {
        core.setUp();
        String conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("5559876", -1), false);
        // Off by default: no report is asked for.
        assertNull(send(conversationId, "No report"));

        PreferenceStore.getInstance().putBoolean(
                RuntimeEnvironment.getApplication().getString(R.string.app_delivery_reports_pref_key), true);
        PendingIntent first = send(conversationId, "On my way");
        PendingIntent second = send(conversationId, "Running late");
        assertEquals(DraftData.STATUS_OUTGOING_DELIVERED, reportAndReadStatus(first, 0x00, "On my way"));
        // 0x20: the network still tries; 0x41: it gave up.
        assertEquals(DraftData.STATUS_OUTGOING_COMPLETE, reportAndReadStatus(second, 0x20, "Running late"));
        assertEquals(DraftData.STATUS_OUTGOING_FAILED, reportAndReadStatus(second, 0x41, "Running late"));
    }
}
