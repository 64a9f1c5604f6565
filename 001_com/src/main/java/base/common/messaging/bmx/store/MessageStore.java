package base.common.messaging.bmx.store;

import android.content.Context;
import android.content.Intent;

import app.log.NmsLogger;

import com.ixlalor.nms.service.entity.hey.HeyMessage;

import im.floo.floolib.BMXMessage;

/**
 * Hands a message received on the IM channel to the app: its content is a service-number message
 * (JSON of a HeyMessage), delivered like every network message through the NMS_DELIVER broadcast
 * with the Hey source.
 */
public final class MessageStore {
    private static final String TAG = "MessageStore";
    public static final int SOURCE_HEY = 200;

    private MessageStore() {
    }

    /**
     * True only when the message was broadcast; false when it was dropped.
     */
    public static boolean saveMessage(Context context, BMXMessage message) {
        HeyMessage heyMessage;
        // A RuntimeException from parsing is treated like a null result, so bad content is logged
        // and dropped rather than thrown.
        try {
            heyMessage = HeyMessage.createFrom(message.content());
        } catch (RuntimeException e) {
            heyMessage = null;
        }
        if (heyMessage == null || !heyMessage.isValid()) {
            NmsLogger.log(6, TAG, "dropped malformed message " + message.msgId());
            return false;
        }
        heyMessage.base.isImMessage = true;
        Intent intent = new Intent("oneplus.nms.action.NMS_DELIVER");
        intent.putExtra("extra_message", heyMessage);
        intent.putExtra("extra_type", heyMessage.getMessageType());
        intent.putExtra("extra_source", SOURCE_HEY);
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        return true;
    }
}
