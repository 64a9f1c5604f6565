package app.messaging;

import android.app.Notification;

import app.file.ConversationIdSet;
import app.messaging.model.NotificationBuilderBase;

/**
 * Builder of a new-message notification: the conversations it covers and the platform thread of
 * its messages, by which a tap opens the conversation's classified folder.
 */
public class MessageNotificationBuilder extends NotificationBuilderBase {
    public final long threadId;

    public MessageNotificationBuilder(ConversationIdSet conversations, long threadId) {
        super(conversations);
        this.threadId = threadId;
    }

    @Override
    public int getNotificationId() {
        // Message notifications are told apart by their tag; all share id 0.
        return 0;
    }

    @Override
    public Notification.Style buildStyle(Notification.Builder builder) {
        // Kept in the inherited style field as well as returned; constructing it with the builder
        // also sets it as that builder's style.
        style = new Notification.BigTextStyle(builder);
        return style;
    }
}
