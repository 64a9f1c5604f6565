package com.ixlalor.mms.ui.conversation.attachment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.conversation.list.CacheRequest;
import app.conversation.list.MessagePart;
import app.messaging.model.ComponentFactory;

import com.garvivan.services.rcs.filetransfer.FileTransfer;
import com.garvivan.services.rcs.filetransfer.FileTransferLog;
import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A vCalendar bubble of an incoming RCS file whose download was aborted says the calendar failed to load. */
@RunWith(RobolectricTestRunner.class)
public class OPCalendarItemViewTest {
    @Test
    public void abortedRcsDownloadShowsLoadFailure() {
        Context context = RuntimeEnvironment.getApplication();
        OPCalendarItemView view = (OPCalendarItemView) LayoutInflater.from(context)
                .inflate(R.layout.op_vcalendar_item_view, null, false);
        CacheRequest message = new CacheRequest();
        // A URI under FileTransferLog.CONTENT_URI marks the message as an RCS transfer with id 7.
        message.uri = Uri.withAppendedPath(FileTransferLog.CONTENT_URI, "7").toString();
        // The stored status is the file-transfer ABORTED state plus 100.
        message.status = FileTransfer.State.ABORTED.toInt() + 100;
        MessagePart part = MessagePart.create(null, "text/x-vCalendar", Uri.parse("content://nowhere/event.vcs"));
        message.items.add(part);

        // As ConversationMessageView's calendar binder does.
        view.bindCallbacks(message, null);
        // The loader comes from the current ComponentFactory, as in the app.
        view.updateView(ComponentFactory.current().createTypedLoader(context, part));

        // The failure text goes in the content view.
        assertEquals(context.getString(R.string.failed_loading_vcalendar),
                ((TextView) view.findViewById(R.id.content)).getText().toString());
    }
}
