package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.conversation.list.GroupParticipant;
import app.file.DebugServerConfig;
import app.file.PreferenceStore;
import app.messaging.action.ActionServiceImpl;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.android.mms.ui.conversationlist.ArchivedConversationListActivity;
import com.android.mms.ui.conversationlist.ReminderConversationActivity;
import com.garvivan.services.rcs.framework.RcsFramework;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.conversationlist.ChatbotConversationListActivity;
import com.ixlalor.mms.ui.conversationlist.ChatbotConversationListItemView;
import com.ixlalor.mms.ui.conversationlist.ClassifiedConversationListActivity;
import com.ixlalor.mms.ui.conversationlist.ClassifiedConversationListItemView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

import java.util.ArrayList;

/**
 * The launcher's list: rows as wide as the list, the folder rows (verification codes, chatbots)
 * opening their lists, the India card strip with OTP and bill cards, and the archived list's undo.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListFoldersTest {
    /**
     * One database per test instance, from the current component's session store. Rows inserted
     * here are what the activities read.
     */
    private final Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();

    /** A conversation whose one received message the classifier parsed (parsedSource 0: not). */
    private String received(String sender, String text, int parsedSource, String parsedData, long time) {
        // Returns the new conversation's id as a string. It keys the message, the part and the
        // conversation update below.
        String id = MessageDao.createConversation(db, 7, false, GroupParticipant.create(sender, -1), false);
        ContentValues message = new ContentValues();
        message.put("conversation_id", id);
        message.put("received_timestamp", time);
        message.put("message_status", 100);
        long messageId = db.insert("messages", null, message);
        ContentValues part = new ContentValues();
        part.put("message_id", messageId);
        part.put("conversation_id", id);
        part.put("text", text);
        part.put("content_type", "text/plain");
        part.put("timestamp", time);
        part.put("parsed_source", parsedSource);
        part.put("parsed_data", parsedData);
        db.insert("parts", null, part);
        ContentValues values = new ContentValues();
        values.put("snippet_text", text);
        values.put("sort_timestamp", time);
        values.put("latest_message_id", messageId);
        // Points the conversation at its message and time so the list shows the snippet and sorts
        // by received time.
        db.update("conversations", values, "_id = ?", new String[] {id});
        return id;
    }

    /** What the classifier stores for a message, with its entities. */
    private static String parsed(String sender, String text, long time, String mssid, String entity,
            String value) throws Exception {
        // E.g.
        // {"category":"trans","mssid":"C005","sms":{"sender":"AX-BANK",...,"simSlot":0},"entities":{"OTP":"482913"}}.
        return new JSONObject().put("category", "trans").put("mssid", mssid)
                .put("sms", new JSONObject().put("sender", sender).put("msg", text).put("simSlot", 0).put("ts", time))
                .put("entities", new JSONObject().put(entity, value)).toString();
    }

    private static RecyclerView shownList(android.app.Activity activity, int rows) throws Exception {
        RecyclerView list = activity.findViewById(R.id.list);
        // Polls at most 100 times at 20 ms each, about 2 s, until the adapter reaches the count.
        // The exact 1080 by 1920 specs give the rows the full width. The count must then match
        // exactly, so extra rows fail too.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < rows; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    /**
     * Searches only laid-out children, so the list must be measured and laid out first. Throws
     * AssertionError if no child is of that class.
     */
    private static View row(RecyclerView list, Class<?> type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void folderRowsFillTheListAndOpenTheirLists() throws Exception {
        long now = System.currentTimeMillis();
        // The plain conversation is one minute older; the code message is the newest.
        received("5551234", "See you at noon", 0, null, now - 60000);
        received("56161", "482913 is your one time password", 14, null, now);
        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        // The two conversations and the verification codes' folder, each as wide as the list.
        RecyclerView list = shownList(launcher, 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(1080, list.getChildAt(i).getWidth());
        }
        View codes = row(list, ClassifiedConversationListItemView.class);
        assertEquals(launcher.getString(R.string.verify_code),
                ((TextView) codes.findViewById(R.id.conversation_name)).getText().toString());
        // The tap goes to the row's swipeable container, which handles the click.
        codes.findViewById(R.id.swipeableContainer).performClick();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ClassifiedConversationListActivity.class.getName(), opened.getComponent().getClassName());
        // The codes folder opens with Long.MAX_VALUE as its conversation id, apart from any real
        // row id.
        assertEquals(String.valueOf(Long.MAX_VALUE), opened.getStringExtra("conversation_id"));
        // The folder lists the conversation with the code.
        ClassifiedConversationListActivity folder =
                Robolectric.buildActivity(ClassifiedConversationListActivity.class, opened).setup().get();
        RecyclerView codesList = shownList(folder, 1);
        assertEquals("482913 is your one time password", ((TextView) codesList.getChildAt(0)
                .findViewById(R.id.conversation_snippet)).getText().toString());

        // With the RCS service on the phone, the chatbots' folder joins the list.
        PackageInfo rcs = new PackageInfo();
        // Installing a package under the RCS service's name is all it takes. A new launcher is
        // built after the install to see it.
        rcs.packageName = RcsFramework.SERVICE_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(rcs);
        launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        // Four rows: the two conversations and both folders.
        list = shownList(launcher, 4);
        row(list, ChatbotConversationListItemView.class).performClick();
        assertEquals(ChatbotConversationListActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void indiaStripShowsTheOtpAndBillCards() throws Exception {
        // The flag is static, so finally resets it for the tests that follow.
        DebugServerConfig.forceIndiaRegion = true;
        try {
            Application app = RuntimeEnvironment.getApplication();
            PreferenceStore.getInstance().putBoolean("pref_key_rich_media_message_soip", true);
            // An installed app is signed; the registration SDK's key is built from that signature.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
            long now = System.currentTimeMillis();
            String otp = "482913 is your one time password";
            // Stamped now, within its minute, so this code gets a card.
            received("AX-BANK", otp, 14, parsed("AX-BANK", otp, now, "C005", "OTP", "482913"), now);
            // A code of five minutes ago is past its minute: no card.
            received("AX-SHOP", "771020 is your code", 14, parsed("AX-SHOP", "771020 is your code",
                    now - 300000, "C005", "OTP", "771020"), now - 300000);
            // Each bill has its own sender and so its own conversation. Both end up in the one
            // reminder card.
            for (String bill : new String[] {"1200", "499"}) {
                String text = "Your bill of Rs " + bill + " is due";
                received("VK-POWER" + bill, text, 103, parsed("VK-POWER" + bill, text, now, "C002", "Total due", bill), now);
            }
            ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
            shownList(launcher, 4 + 1); // the verification codes' folder row is there, hidden
            RecyclerView cards = launcher.findViewById(R.id.card_list);
            // Laid out so the cards' children exist for getChildAt.
            cards.measure(1080, 1920);
            cards.layout(0, 0, 1080, 1920);
            // The OTP card, the set-up card and the bills' reminder card.
            assertEquals(3, cards.getAdapter().getItemCount());
            // The card shows the OTP value from the stored entities, not the message text.
            assertEquals("482913", ((TextView) cards.getChildAt(0).findViewById(R.id.header2)).getText().toString());
            cards.getChildAt(0).findViewById(R.id.card_view).performClick();
            // The OTP card opens the verification codes' folder, marked by the Long.MAX_VALUE id.
            assertEquals(String.valueOf(Long.MAX_VALUE),
                    shadowOf(launcher).getNextStartedActivity().getStringExtra("conversation_id"));
            // The reminder card, as the strip shows it once scrolled to.
            RecyclerView.Adapter strip = cards.getAdapter();
            // Creating and binding position 2 by hand gives the reminder card's view without
            // scrolling the strip.
            RecyclerView.ViewHolder bills = strip.createViewHolder(cards, strip.getItemViewType(2));
            strip.bindViewHolder(bills, 2);
            bills.itemView.findViewById(R.id.view_button).performClick();
            Intent reminders = shadowOf(launcher).getNextStartedActivity();
            assertEquals(ReminderConversationActivity.class.getName(), reminders.getComponent().getClassName());
            // Both bills, 1200 and 499, are in the reminder list.
            assertEquals(2, ((ArrayList<?>) reminders.getSerializableExtra("REMINDER_LIST")).size());
        } finally {
            DebugServerConfig.forceIndiaRegion = false;
        }
    }

    @Test
    public void blockingInTheArchivedListOffersItsUndo() throws Exception {
        // The app is made the default SMS app first, the state in which blocking from the list is
        // expected to go through.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        String id = received("5551234", "Old news", 0, null, System.currentTimeMillis());
        ContentValues archived = new ContentValues();
        // archive_status 1 puts the conversation in the archived list.
        archived.put("archive_status", 1);
        db.update("conversations", archived, "_id = ?", new String[] {id});
        ArchivedConversationListActivity activity =
                Robolectric.buildActivity(ArchivedConversationListActivity.class).setup().get();
        // The long press starts action mode. mActionMode, passed next, is set by it.
        shownList(activity, 1).getChildAt(0).performLongClick();
        activity.actionModeCallback.onActionItemClicked(activity.mActionMode, new RoboMenuItem(R.id.action_block));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming starts the action service. It is built here from that started intent and run
        // by hand with start id 1.
        Robolectric.buildService(ActionServiceImpl.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // Idles every looper so the service's background work and what it posts back have all run.
        ShadowLooper.getAllLoopers().forEach(looper -> shadowOf(looper).idle());
        // The sum is 1: only the one sender's participant is blocked.
        assertEquals("1", DatabaseUtils.stringForQuery(db.getDatabase(), "SELECT SUM(blocked) FROM participants", null));
        ShadowLooper.idleMainLooper();
        // The snackbar with an action is the undo.
        assertNotNull(activity.findViewById(com.google.android.material.R.id.snackbar_action));
    }
}
