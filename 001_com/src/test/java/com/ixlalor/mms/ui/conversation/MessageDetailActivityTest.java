package com.ixlalor.mms.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import app.contacts.picker.link.LinkSpan;
import app.file.TimestampFormatter;

import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Message detail shows the body (with its links marked) and the time from the opening intent. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {
    @Test
    public void showsBodyWithLinksAndTime() {
        // The activity reads body, timeStamp and slotId from its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .putExtra("body", "Call 555-123-4567 or see https://example.com")
                .putExtra("timeStamp", 1700000000000L)
                .putExtra("slotId", 1);
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent)
                .setup().get();
        TextView body = activity.findViewById(R.id.show_message_text);
        assertEquals("Call 555-123-4567 or see https://example.com", body.getText().toString());
        // At least the phone number and the URL are marked; further matches are allowed.
        LinkSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), LinkSpan.class);
        assertTrue(links.length >= 2);
        // The expected time comes from the same formatter, so it does not depend on locale or
        // zone.
        assertEquals(TimestampFormatter.format(1700000000000L).toString(),
                ((TextView) activity.findViewById(R.id.date_view)).getText().toString());
    }
}
