/*
 * Reports exposure events for Hey messages shown in a conversation list and for quick-reply
 * suggestions, and does nothing unless HeyUtil.isNmsV2Enabled() is true. exposeRange walks the
 * adapter positions of the visible range. For each Hey message it fills a
 * MsgCommunicateExposeDotItem builder, turns the built item into a map and hands that map to
 * DottingSender. showQuickReply follows the same build-and-send path for one message, but keeps
 * the last reported message in a static field so that repeated calls for the same message id send
 * only once.
 */
package app.hey.dotting;

import android.database.Cursor;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.conversation.list.CacheRequest;
import app.autodelete.Analytics;
import app.msg.dotting.item.MsgCommunicateExposeDotItem;
import app.nms.hey.HeyUtil;

import app.log.Logger;

import com.android.mms.ui.conversation.ConversationMessageAdapter;
import com.ixlalor.nms.service.entity.hey.HeyMessage;

/**
 * This class is used to dotting for message show
 *
 */

public class MessageShowDotting {

    /**
     * Last message reported by showQuickReply, compared by app message id to suppress repeats;
     * only showQuickReply assigns it, and this class never clears it.
     */
    public static HeyMessage lastQuickReplyMessage;

    /**
     * handle exposure log when message range exposed
     */
    public static void exposeRange(int firstExposedPos, int lastExposedPos, int visibleCount,
                                   RecyclerView recyclerView) {
        if (!HeyUtil.isNmsV2Enabled()) {
            return;
        }
        // A negative position means there is no range to report; when first is greater than last,
        // the loop below runs zero times.
        if (firstExposedPos < 0 || lastExposedPos < 0) {
            return;
        }

        final int from = firstExposedPos;
        final int to = lastExposedPos;

        Logger.log(Log.DEBUG, "MsgShowDotting", "first:" + from + ";to:" + to + ";count:"
                + visibleCount + ";sIsFirstScreen:" + ClickDotting.sEnabled);

        // The RecyclerView must use a ConversationMessageAdapter, or this cast throws
        // ClassCastException; each position's item is read as a Cursor row.
        ConversationMessageAdapter adapter
                = (ConversationMessageAdapter)recyclerView.getAdapter();
        // Both ends are inclusive, so first 3 and last 5 examine positions 3, 4 and 5;
        // visibleCount is only logged.
        for (int i = from; i <= to; i++) {
            // A fresh CacheRequest per row reads the message at that cursor position, and rows
            // that are not Hey messages are skipped without sending anything.
            CacheRequest cache = new CacheRequest();
            cache.bind((Cursor)adapter.getItem(i));
            if (!cache.isHeyMessage()) {
                continue;
            }
            HeyMessage heyMessage = cache.getMessage();
            if (HeyUtil.isNmsV2Enabled()) {
                MsgCommunicateExposeDotItem.MsgCommunicateBuilder msgCommunicateBuilder = new
                        MsgCommunicateExposeDotItem.MsgCommunicateBuilder();
                msgCommunicateBuilder.triType = "2";
                // Analytics.toMsgConType maps the media type to an int, which the builder turns
                // into a one-character code.
                msgCommunicateBuilder.setMsgConType(Analytics.toMsgConType(heyMessage.getMediaType()));
                msgCommunicateBuilder.msgId = heyMessage.getAppMsgId();
                //set suid here
                msgCommunicateBuilder.suid = heyMessage.getChatInfo().getShopId();
                // List exposures leave the status null in the map, while the quick-reply path
                // sends status "1".
                msgCommunicateBuilder.msgStatus = null;

                //DotItem params
                msgCommunicateBuilder.dataType = "sms-msg-expose";
                msgCommunicateBuilder.ownerId = heyMessage.getChatInfo().getOwnerId();
                msgCommunicateBuilder.smsSource = heyMessage.getChatInfo().getPrimaryAgent();
                MsgCommunicateExposeDotItem msgCommunicateExposeDotItem =
                        (MsgCommunicateExposeDotItem) msgCommunicateBuilder.build();
                Logger.log(Log.DEBUG, "MsgShowDotting", "show(" + heyMessage.getMediaType() + ","
                        + heyMessage.getAppMsgId() + "," + heyMessage.getChatInfo().getShopId() + ","
                         + ")");
                // toMap adds the event fields to the item's device-info params before the map is
                // sent.
                DottingSender.Holder.instance.send(msgCommunicateExposeDotItem.toMap());
            }
        }
    }

    public static void showQuickReply(HeyMessage msg){
        if (!HeyUtil.isNmsV2Enabled()) {
            return;
        }
        // Only the immediately preceding message is remembered, so calls for A, A, B, A send three
        // events: A, B and A.
        if(lastQuickReplyMessage != null && lastQuickReplyMessage.getAppMsgId().equals(msg.getAppMsgId())){
            return;
        }
        // The message is recorded before the event is built, so a later call with the same id is
        // suppressed even if building or sending below throws.
        lastQuickReplyMessage = msg;
        MsgCommunicateExposeDotItem.MsgCommunicateBuilder builder = new MsgCommunicateExposeDotItem.MsgCommunicateBuilder();
        builder.triType = "2";
        // 17 (0x11) becomes msgConType "h" through setMsgConType.
        builder.setMsgConType(17);
        builder.msgId = msg.getAppMsgId();
        //set suid here
        builder.suid = msg.getChatInfo().getShopId();
        builder.msgStatus = "1";

        //DotItem params
        builder.dataType = "sms-msg-expose";
        builder.ownerId = msg.getChatInfo().getOwnerId();
        builder.smsSource = msg.getChatInfo().getPrimaryAgent();
        MsgCommunicateExposeDotItem msgCommunicateExposeDotItem = (MsgCommunicateExposeDotItem) builder.build();
        DottingSender.Holder.instance.send(msgCommunicateExposeDotItem.toMap());
        Logger.log(Log.DEBUG, "MsgShowDotting", "mQuickReplyShow(" + msg.getAppMsgId() + "," + msg.getSuggestions()
                + ")");
    }
}
