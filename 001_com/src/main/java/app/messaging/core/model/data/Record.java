package app.messaging.core.model.data;

import android.content.Context;
import android.net.Uri;

import app.conversation.list.MessagePart;

/**
 * A person card (vCard) attached to a message, by its message part or by its uri.
 */
public class Record {
    public final Context context;
    public final Uri uri;
    public final MessagePart part;

    public Record(Context context, MessagePart part) {
        this.context = context;
        this.part = part;
        this.uri = part == null ? null : part.getUri();
    }

    public Record(Context context, Uri uri) {
        this.context = context;
        this.part = null;
        this.uri = uri;
    }
}
