package com.ixlalor.mms.ui.conversation.attachment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.conversation.list.MessagePart;

import com.ixlalor.mms.R;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A vCard in the draft attachment strip shows the names of its contacts once the card is read. */
@RunWith(RobolectricTestRunner.class)
public class OPPersonItemViewTest {
    @Test
    public void draftVCardShowsItsContactsNames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://draft/contacts.vcf");
        String vcf = "BEGIN:VCARD\nFN:Ann Lee\nTEL;CELL:+15550001\nEND:VCARD\n"
                + "BEGIN:VCARD\nFN:Bob Ray\nEMAIL:bob@example.com\nEND:VCARD\n";
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(vcf.getBytes("UTF-8")));
        OPPersonItemView view = (OPPersonItemView) LayoutInflater.from(context)
                .inflate(R.layout.op_attachment_vcard_view, null, false);

        // As OPAttachmentAdapter binds a vCard item.
        view.bind(MessagePart.create(null, "text/x-vcard", uri), null);
        TextView name = view.findViewById(R.id.name);
        for (int i = 0; i < 200 && name.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Ann Lee, Bob Ray", name.getText().toString());
    }

    @Test
    public void cardBoundWithinASecondOfADownloadRefreshStaysShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri downloaded = Uri.parse("content://draft/ann.vcf");
        Uri next = Uri.parse("content://draft/bob.vcf");
        shadowOf(activity.getContentResolver()).registerInputStream(downloaded,
                new ByteArrayInputStream("BEGIN:VCARD\nFN:Ann Lee\nEND:VCARD\n".getBytes("UTF-8")));
        shadowOf(activity.getContentResolver()).registerInputStream(next,
                new ByteArrayInputStream("BEGIN:VCARD\nFN:Bob Ray\nEND:VCARD\n".getBytes("UTF-8")));
        OPPersonItemView view = (OPPersonItemView) LayoutInflater.from(activity)
                .inflate(R.layout.op_attachment_vcard_view, null, false);
        activity.setContentView(view);
        TextView name = view.findViewById(R.id.name);

        // The view refreshes a downloaded card, then is recycled for another card at once.
        view.refreshWhenDownloaded(MessagePart.create(null, "text/x-vcard", downloaded));
        view.bind(MessagePart.create(null, "text/x-vcard", next), null);
        for (int i = 0; i < 200 && name.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 100 && name.getText().toString().equals("Bob Ray"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Bob Ray", name.getText().toString());
    }
}
