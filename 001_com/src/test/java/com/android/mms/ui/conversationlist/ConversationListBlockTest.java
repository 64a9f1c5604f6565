package com.android.mms.ui.conversationlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.conversation.list.GroupParticipant;
import app.messaging.action.ActionServiceImpl;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import com.android.mms.ui.ConversationList;
import com.ixlalor.mms.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

/** Long-press, Block, OK: the sender is blocked (as the blocked-numbers screen reads it), the row archived; Undo reverts. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListBlockTest {
    @Test
    public void longPressBlockBlocksSenderAndArchives() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        String id = MessageDao.createConversation(db, 7, false, GroupParticipant.create("5551234", -1), false);
        ConversationList activity = Robolectric.buildActivity(ConversationList.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Waits at most 100 rounds of 20 ms, about 2 s, for the conversation to show in the list.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++, Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
        // The row only exists as a child once the list is measured and laid out.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performLongClick();
        // The action mode callback is called directly with a stand-alone menu item rather than
        // through the menu.
        activity.actionModeCallback.onActionItemClicked(activity.mActionMode, new RoboMenuItem(R.id.action_block));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runStartedAction();
        // Joins the total of blocked flags over all participants with the archive status: "11" is
        // blocked and archived, "00" is neither. This only holds while this sender is the sole
        // participant that can be blocked.
        String state = "SELECT (SELECT SUM(blocked) FROM participants) || archive_status FROM conversations WHERE _id = ?";
        assertEquals("11", DatabaseUtils.stringForQuery(db.getDatabase(), state, new String[] {id}));
        View undo = null; // the snackbar shows once the action's result reaches the main thread
        // Up to 100 rounds of 20 ms.
        for (int i = 0; i < 100 && (undo = activity.findViewById(com.google.android.material.R.id.snackbar_action)) == null;
                i++, Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
        undo.performClick(); // Undo
        runStartedAction();
        assertEquals("00", DatabaseUtils.stringForQuery(db.getDatabase(), state, new String[] {id}));
    }
    /**
     * Idles the main looper so the action starts its service, runs that started service once with
     * start id 1, then idles every looper so its results arrive.
     */
    private static void runStartedAction() {
        ShadowLooper.idleMainLooper();
        Robolectric.buildService(ActionServiceImpl.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        ShadowLooper.getAllLoopers().forEach(looper -> shadowOf(looper).idle());
    }
}
