/*
 * Builds a vCalendar from the given selection set using the application context held by AppHolder,
 * and stores the result in the activity's vCalendar field when run.
 */
package app.conversation.card;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.lib.base.format.vcalendar.VCalendarUtils;

import com.android.mms.ui.conversation.ConversationActivity;

import java.util.TreeSet;

public class ConversationSelectionTask implements Runnable {
    public final ConversationActivity activity;
    public final TreeSet selection;

    public ConversationSelectionTask(ConversationActivity activity, TreeSet selection) {
        this.activity = activity;
        this.selection = selection;
    }

    @Override
    public void run() {
        activity.vCalendar = VCalendarUtils.createVCalendar(((AppContext) AppHolder.instance).context, selection);
    }
}
