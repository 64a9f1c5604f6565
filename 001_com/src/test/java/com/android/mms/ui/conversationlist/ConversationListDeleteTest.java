package com.android.mms.ui.conversationlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.conversation.list.GroupParticipant;
import app.messaging.action.ActionServiceImpl;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import com.android.mms.ui.ConversationList;
import com.google.android.material.bottomnavigation.BottomActionModeView;
import com.ixlalor.mms.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

/** Long-press a row, tap delete, confirm: the conversation leaves the app's database. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListDeleteTest {
    @Test
    public void longPressDeleteRemovesConversation() throws Exception {
        // The app is registered as the default SMS package before the list activity is built, so
        // the screen starts in that state.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        Database db = ((AppComponentImpl) ComponentFactory.current()).sessionStore.open();
        String id = MessageDao.createConversation(db, 7, false, GroupParticipant.create("5551234", -1), false);
        ConversationList activity = Robolectric.buildActivity(ConversationList.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The list fills after a load off the main thread. This polls up to 100 times, 20 ms apart
        // (about 2 s), idling the main looper so the loaded rows get posted, and stops once a row
        // appears.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Robolectric runs no layout pass by itself. Without measure and layout the RecyclerView
        // has no child views, and getChildAt(0) returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performLongClick();
        ((BottomActionModeView) activity.findViewById(R.id.bottom_actionmode)).getPositiveButton().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete runs in the action service that the app starts.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Flags 0 and start id 1: the intent is delivered once, as the platform would deliver it.
        Robolectric.buildService(ActionServiceImpl.class, started).create().startCommand(0, 1);
        // Every looper is idled, not only the main one, so work the service hands to its own
        // loopers finishes before the row is counted.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getDatabase(), "conversations", "_id = ?",
                new String[] {id}));
    }
}
