/*
 * Abstract base for notification builders: subclasses supply the notification id and build the
 * style for a given builder. The base holds the conversation id set plus mutable state such as the
 * builder, counts, pending and shared URI lists, channel id and ongoing flag. The nested interface
 * carries a SQL selection for unseen failed messages.
 */
package app.messaging.model;

import android.app.Notification;
import android.net.Uri;

import app.file.ConversationIdSet;
import app.messaging.common.text.TextBuilder;

import com.garvivan.services.rcs.constant.Message;
import com.garvivan.services.rcs.filetransfer.FileTransfer;

import java.util.ArrayList;

/**
 * Base for notification builders; provides the notification style.
 */
public abstract class NotificationBuilderBase {
    public final ConversationIdSet context;
    public Notification.Builder builder;
    public int unreadCount;
    public Notification.Style style;
    public int count;
    public ArrayList<Uri> pendingUris = null;
    public ArrayList<Uri> sharedUris = null;
    public String channelId;
    public boolean ongoing;

    public NotificationBuilderBase(final ConversationIdSet context) {
        this.context = context;
    }

    public abstract int getNotificationId();

    public abstract Notification.Style buildStyle(final Notification.Builder builder);

    public interface FailedMessageSelection {

        /**
         * Interface fields are implicitly static and final, so this selection is built once, when
         * the interface is initialized.
         */
        String selection = buildSelection();

        static String buildSelection() {
            final StringBuilder builder =
                    TextBuilder.begin("(((sms_message_uri LIKE '%message%' AND ( message_status = ");
            // Each branch requires seen = 0. The message branch accepts the failed message status
            // or that status plus 100, the file-transfer branch accepts the failed transfer state
            // or that state plus 100, and the last branch, built through appendLike, accepts
            // status 8 or 106.
            builder.append(Message.Status.FAILED.toInt()) // failed message
                    .append(" OR ").append("message_status").append(" = ").append(Message.Status.FAILED.toInt() + 100)
                    .append(")) OR (").append("sms_message_uri").append(" LIKE '%filetransfer%' AND ( ").append("message_status").append(" = ").append(FileTransfer.State.FAILED.toInt()) // failed filetransfer
                    .append(" OR ").append("message_status").append(" = ").append(FileTransfer.State.FAILED.toInt() + 100)
                    .append(")) OR ((").append("sms_message_uri").append(" IS NULL OR ");

            TextBuilder.appendLike(builder, "sms_message_uri", " NOT LIKE '%rcs%') AND ( ", "message_status", " = ");
            return builder.append(8)
                    .append(" OR ").append("message_status").append(" = ").append(106)
                    .append(" ))) AND ").append("seen").append(" = 0)").toString();
        }
    }
}
