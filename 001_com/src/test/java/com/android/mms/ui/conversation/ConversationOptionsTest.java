package com.android.mms.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;

import app.conversation.list.GroupParticipant;
import app.messaging.action.MessageCoreTest;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.SessionStore;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.conversationsettings.PeopleAndOptionsActivity;
import com.ixlalor.mms.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The options popup of the conversation screen's app bar acts on the open conversation. */
@RunWith(RobolectricTestRunner.class)
public class ConversationOptionsTest {
    /**
     * JUnit creates a new test instance per method, so each test gets its own fixture and
     * database.
     */
    private final MessageCoreTest core = new MessageCoreTest();
    private Database db;
    private String conversationId;
    private ConversationActivity activity;

    @Before
    public void openConversationAndItsOptions() throws Exception {
        core.setUp();
        Robolectric.setupContentProvider(MessagingContentProvider.class, MessagingContentProvider.AUTHORITY);
        db = SessionStore.current(RuntimeEnvironment.getApplication()).open();
        conversationId = MessageDao.createConversation(db, 7, false,
                GroupParticipant.create("5559876", GroupParticipant.OTHER_THAN_SELF_SUB_ID), false);
        activity = Robolectric.buildActivity(ConversationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                        .putExtra("conversation_id", conversationId)).setup().get();
        // clickMenuItem returns true only if the menu item was handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_conversation_options));
        // The popup is created asynchronously. This waits up to 40 × 50 ms = 2 s and stops as soon
        // as it exists. If it never appears, the tests fail with a NullPointerException on
        // mOptionsPopup.
        for (int i = 0; i < 40 && activity.mOptionsPopup == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void peopleAndOptionsOpensForTheConversation() {
        ListPopupWindow popup = activity.mOptionsPopup.popupWindow;
        ListAdapter items = popup.getListView().getAdapter();
        String label = activity.getString(R.string.action_people_and_options);
        // Starts at 1 because position 0 is the row of action buttons; the delete test takes
        // action_delete from it. The loop does not break, so every matching label is clicked.
        for (int i = 1; i < items.getCount(); i++) {
            if (label.equals(items.getItem(i))) {
                popup.performItemClick(i);
            }
        }
        // The people-and-options screen is started for a result, so it is read from the for-result
        // queue.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PeopleAndOptionsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(conversationId, started.getStringExtra("conversation_id"));
    }

    @Test
    public void deleteRemovesTheConversationAndClosesTheScreen() {
        ListPopupWindow popup = activity.mOptionsPopup.popupWindow;
        // getView with a null convertView inflates a new row. Clicking its button runs the
        // listener wired in getView, which opens the confirmation dialog.
        popup.getListView().getAdapter().getView(0, null, popup.getListView())
                .findViewById(R.id.action_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion runs as service work and only reaches the database once runServices has run
        // it.
        core.runServices();
        try (Cursor rows = db.query("conversations", new String[] {"_id"}, "_id = ?",
                new String[] {conversationId}, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
        // After deleting, the screen is expected to finish itself.
        assertTrue(activity.isFinishing());
    }
}
