package com.android.mms.ui.conversationlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.vcalendar.ParsedSmsInfo;

import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The reminder card's list: each bill shows its amount and sender; marking one paid drops it. */
@RunWith(RobolectricTestRunner.class)
public class ReminderConversationActivityTest {
    private static ParsedSmsInfo bill(String sender, String amount) {
        return new ParsedSmsInfo(null, System.currentTimeMillis(), sender, amount,
                "Your bill of Rs " + amount + " is due", 0, "bill", "20 Dec", null, null, null,
                null, null, "{}");
    }

    /** The reminder list with two bills, AX-POWER's then VK-MOBILE's, its cards laid out. */
    private static ReminderConversationActivity showTwoBills() {
        ArrayList<ParsedSmsInfo> reminders = new ArrayList<>();
        reminders.add(bill("AX-POWER", "1200"));
        reminders.add(bill("VK-MOBILE", "499"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReminderConversationActivity.class)
                .putExtra("REMINDER_LIST", reminders);
        ReminderConversationActivity activity =
                Robolectric.buildActivity(ReminderConversationActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.card_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    @Test
    public void remindersShowAndMarkPaidRemovesOne() {
        ReminderConversationActivity activity = showTwoBills();
        RecyclerView list = activity.findViewById(R.id.card_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The list is shown newest last first: the second bill leads.
        TextView title = list.getChildAt(0).findViewById(R.id.title);
        TextView amount = list.getChildAt(0).findViewById(R.id.main_text);
        assertEquals("VK-MOBILE", title.getText().toString());
        assertEquals("₹ 499", amount.getText().toString());

        list.getChildAt(0).findViewById(R.id.mark_paid).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void secondTapOnMarkPaidDuringItsRemovalIsIgnored() {
        ReminderConversationActivity activity = showTwoBills();
        RecyclerView list = activity.findViewById(R.id.card_list);

        // A quick double tap: the card is still on screen, leaving the list, at the second tap.
        View markPaid = list.getChildAt(0).findViewById(R.id.mark_paid);
        markPaid.performClick();
        markPaid.performClick();

        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }
}
