package app.messaging.action2;

import android.content.ContentValues;

import app.conversation.list.MessagePart;
import app.messaging.model.ComponentFactory;
import app.messaging.model.MessageDao;

import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.servicenumber.model.DrataDorMessage;

/**
 * Keeps the submit state of a shop-window (DrataDor) message in its stored part, whose text holds
 * the message's JSON: blocked while an order is being submitted, open again when it failed.
 */
public class MessageStatusUpdater {

    /**
     * The part is left as it is unless its text parses to a HeyMessage whose base is a
     * DrataDorMessage.
     */
    public static void updateStatus(MessagePart part, boolean blockConfirm) {
        final HeyMessage message = HeyMessage.createFrom(part.text);
        if (message == null || !(message.base instanceof DrataDorMessage)) {
            return;
        }
        ((DrataDorMessage) message.base).setBlockConfirm(blockConfirm);
        // part.text is set before the row is written, so the part in memory and the stored text
        // match.
        part.text = message.toStringJson();
        final ContentValues values = new ContentValues();
        values.put("text", part.text);
        MessageDao.updatePart(ComponentFactory.current().getSession(), part.partId, values);
    }

    /** Stores the message that the part carries, as changed on screen (counts, checks), back in the part. */
    public static void refreshStatus(MessagePart part) {
        // A part that carries no parsed message is not written.
        if (part.message == null) {
            return;
        }
        part.text = part.message.toStringJson();
        final ContentValues values = new ContentValues();
        values.put("text", part.text);
        MessageDao.updatePart(ComponentFactory.current().getSession(), part.partId, values);
    }
}
