/*
 * Reports outgoing message states as MsgCommunicateExposeDotItem records with triType "4".
 * submitUri does the work on the shared TaskExecutor rather than the calling thread. There it
 * loads the stored message for the uri, parses a HeyMessage from its part text and passes it to
 * sendMessage with the numeric code as the state string. sendMessage checks NMS v2, then builds
 * the record like the arrival reports: keyed by chat id for customer chats, and by shop id with
 * owner and agent otherwise.
 */
package app.hey.dotting;

import android.net.Uri;

import app.messaging.model.ComponentFactory;
import app.messaging.model.MessageDao;
import app.nms.NmsHelper;
import app.nms.hey.HeyUtil;
import nms.executor.TaskExecutor;
import app.msg.dotting.item.MsgCommunicateExposeDotItem;
import app.autodelete.Analytics;
import app.log.Logger;

import com.ixlalor.nms.service.entity.hey.HeyMessage;

public class SendDotting {

    public static void submitUri(final Uri uri, final int code) {
        //异步
        TaskExecutor.Holder.INSTANCE.executor.submit(() -> {
            final HeyMessage message = NmsHelper.parseHeyMessage(MessageDao.getMessageByUri(ComponentFactory.current().getSession(), uri, true).getPart().text);
            // Codes 5, 6 and any other value all pass the code through as text, e.g. code 5
            // becomes state "5".
            if (code == 5) {
                sendMessage(message, "" + code);
            } else if (code == 6) {
                sendMessage(message, "" + code);
            } else {
                sendMessage(message, "" + code);
            }
        });
    }

    public static void sendMessage(HeyMessage message, String state) {
        if (!HeyUtil.isNmsV2Enabled()) {
            return;
        }
        if (message.getChatInfo().isCustomer()) {
            final MsgCommunicateExposeDotItem.Builder builder = new MsgCommunicateExposeDotItem.Builder();
            builder.triType = "4";
            builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
            builder.msgId = message.getAppMsgId();
            builder.suid = message.getChatInfo().getChatId();
            // state is recorded exactly as given, so the caller's code string becomes msgStatus.
            builder.msgStatus = state;
            builder.recTime = "sms-msg-communicate";
            builder.smsSource = null;
            builder.bizType = null;
            final MsgCommunicateExposeDotItem item = (MsgCommunicateExposeDotItem) builder.build();

            // The log line includes the shop id even for customer chats, whose record uses the
            // chat id instead.
            Logger.log("NMS_TAG", "MsgSendDotting",
                    message.getAppMsgId() + "," + state
                            + "," + message.getChatInfo().getShopId() + "," + Analytics.toMsgConType(message.getMediaType()));
            DottingSender.Holder.instance.send(item.toMap());
        } else {
            final MsgCommunicateExposeDotItem.Builder builder = new MsgCommunicateExposeDotItem.Builder();
            builder.triType = "4";
            builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
            builder.msgId = message.getAppMsgId();
            builder.suid = message.getChatInfo().getShopId();
            builder.msgStatus = state;
            builder.recTime = "sms-msg-communicate";
            builder.smsSource = message.getChatInfo().getOwnerId();
            builder.bizType = message.getChatInfo().getPrimaryAgent();
            final MsgCommunicateExposeDotItem item = (MsgCommunicateExposeDotItem) builder.build();

            Logger.log("NMS_TAG", "MsgSendDotting",
                    message.getAppMsgId() + "," + state
                            + "," + message.getChatInfo().getShopId() + "," + Analytics.toMsgConType(message.getMediaType()));
            DottingSender.Holder.instance.send(item.toMap());
        }
    }
}
