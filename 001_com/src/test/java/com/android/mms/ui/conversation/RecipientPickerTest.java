package com.android.mms.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.conversation.list.GroupParticipant;
import app.messaging.action.MessageCoreTest;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;

import com.android.mms.datamodel.MediaScratchFileProvider;
import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.ConversationList;
import com.android.mms.ui.contact.ContactListItemView;
import com.android.mms.ui.contact.EditParticipantsFragment;
import com.android.mms.util.ContactUtil;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversation.OPContactsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A new conversation's recipients come from the typed number and the contact picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecipientPickerTest {
    @Test
    public void typedAndPickedRecipientsBothGetTheMessage() throws Exception {
        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        // Without this permission the picker's contact list has nothing to show.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        shadowOf(launcher).clickMenuItem(R.id.action_start_new_conversation);
        ConversationActivity compose = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        EditText recipients = compose.findViewById(R.id.recipient_text_view);
        // The typed number has to survive the trip through the picker and stay first.
        recipients.setText("5550001");

        compose.findViewById(R.id.recipient_picker_button).performClick();
        // The picker is started for a result, so the compose screen only sees the pick once
        // receiveResult is called below.
        Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
        EditParticipantsActivity picker =
                Robolectric.buildActivity(EditParticipantsActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        OPContactsListFragment contacts = ((EditParticipantsFragment) picker.getSupportFragmentManager()
                .findFragmentByTag("EditParticipantsFragment")).pagerAdapter.listFragment;
        MatrixCursor rows = new MatrixCursor(ContactUtil.PhoneQuery.PROJECTION);
        // One contact with a single number, so a click adds it directly with no number dialog.
        rows.addRow(new Object[]{1L, "Ann", null, "k1", "5550002", "2", null, "7", 0L, 0});
        contacts.onAllContactsCursorUpdated(rows);
        ListView list = contacts.listPresenter.listView;
        ((ContactListItemView) list.getAdapter().getView(0, null, list)).contactContainer.performClick();
        ConversationScreenTest.draw(picker.getWindow().getDecorView(), "contact_picker");
        picker.mBottomActionModeView.getPositiveButton().performClick();
        shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The typed number comes first and the picked one after it, joined by ", ".
        assertEquals("5550001, 5550002", recipients.getText().toString());
        ConversationScreenTest.draw(compose.getWindow().getDecorView(), "new_conversation");

        ((EditText) compose.findViewById(R.id.compose_message_text)).setText("Lunch at one");
        compose.findViewById(R.id.send_message_button).performClick();
        // Sending runs through queued services, so services are run for 20 rounds of 50 ms.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            core.runServices();
        }
        // One group conversation with both, and the text sent to them as one group MMS.
        String conversationId = compose.getIntent().getStringExtra("conversation_id");
        Database db = SessionStore.current(compose).open();
        List<String> to = new ArrayList<>();
        for (GroupParticipant participant : MessageDao.getParticipantsForConversation(db, conversationId)) {
            to.add(participant.address);
        }
        // Participants come back in the order the recipients were entered.
        assertEquals(Arrays.asList("5550001", "5550002"), to);
        String pdu = lastMms();
        // In the M-Send.req each recipient carries the /TYPE=PLMN suffix.
        assertTrue(pdu.contains("5550001/TYPE=PLMN"));
        assertTrue(pdu.contains("5550002/TYPE=PLMN"));
        assertTrue(pdu.contains("Lunch at one"));
    }

    @Test
    public void aTextToTwoRecipientsOpensAGroupMmsConversation() throws Exception {
        MessageCoreTest core = new MessageCoreTest();
        core.setUp();
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        shadowOf(launcher).clickMenuItem(R.id.action_start_new_conversation);
        ConversationActivity compose = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((EditText) compose.findViewById(R.id.recipient_text_view)).setText("5550001, 5550002");
        ((EditText) compose.findViewById(R.id.compose_message_text)).setText("Lunch at one");
        compose.findViewById(R.id.send_message_button).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            core.runServices();
        }
        // Below the group's messages, the row that says replies go to everyone as one group MMS.
        String screen = ConversationScreenTest.draw(compose.getWindow().getDecorView(), "group_mms_conversation");
        assertTrue(screen, screen.contains("ConversationDescriptionView"));
        assertTrue(screen, screen.contains("Group MMS"));
        // With the group messaging setting at its default, the text went once, as one MMS to both.
        String conversationId = compose.getIntent().getStringExtra("conversation_id");
        Database db = SessionStore.current(compose).open();
        // One row means the text was stored once for the group, not once per recipient.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getDatabase(), "messages",
                "conversation_id = ?", new String[] {conversationId}));
        String pdu = lastMms();
        assertTrue(pdu.contains("5550001/TYPE=PLMN"));
        assertTrue(pdu.contains("5550002/TYPE=PLMN"));
        assertTrue(pdu.contains("Lunch at one"));

        // "Send replies as separate text messages" ticked: the next text goes to each as an SMS.
        RecyclerView list = compose.findViewById(R.id.list);
        // Only rows that are currently laid out are searched, so the description row has to be on
        // screen; the draw above lays the window out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ConversationDescriptionView) {
                ((ConversationDescriptionView) list.getChildAt(i)).shortMessageCheckBox.performClick();
            }
        }
        ((EditText) compose.findViewById(R.id.compose_message_text)).setText("Or at two");
        compose.findViewById(R.id.send_message_button).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            core.runServices();
        }
        // One MMS plus one SMS per recipient makes 3 rows.
        assertEquals(3, DatabaseUtils.queryNumEntries(db.getDatabase(), "messages",
                "conversation_id = ?", new String[] {conversationId}));
        ShadowSmsManager.TextMultipartParams sent =
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams();
        // The last SMS went to the second recipient.
        assertEquals("5550002", sent.getDestinationAddress());
        assertEquals("Or at two", sent.getParts().get(0));
        // The second send produced no new MMS: the last one is still the first text's PDU.
        assertEquals(pdu, lastMms());
    }

    /** The M-Send.req last handed to the platform. */
    private static String lastMms() throws Exception {
        // ISO-8859-1 maps each byte to one char, so plain text can be searched for in the binary
        // PDU.
        return new String(Files.readAllBytes(MediaScratchFileProvider.getFileForUri(
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultimediaMessageParams()
                        .getContentUri()).toPath()), StandardCharsets.ISO_8859_1);
    }
}
