package app.conversation.list;

import android.content.Context;
import android.content.CursorLoader;

import com.android.mms.datamodel.MessagingContentProvider;

/**
 * Loads the messages of one conversation from the provider.
 */
public class MessageLoader {
    public interface Listener {
    }

    public final Listener listener;
    public final CursorLoader loader;

    /**
     * Only builds the loader and keeps the listener; nothing is loaded until the holder starts it.
     */
    public MessageLoader(Context context, Listener listener, String conversationId) {
        this.listener = listener;
        // Null projection, selection and sort order: every column, in the provider's default
        // order.
        this.loader = new CursorLoader(context,
                MessagingContentProvider.buildConversationUri(conversationId), null, null, null, null);
    }
}
