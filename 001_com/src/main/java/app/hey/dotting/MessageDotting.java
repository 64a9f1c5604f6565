/*
 * Reports the arrival-side life of an incoming message as MsgCommunicateExposeDotItem records with
 * triType "1": receipt, successful save, failed save and interception, told apart by msgStatus
 * "1", "2", "4" and "3". Each method splits on isCustomer. Customer chats are identified by chat
 * id and leave source and business type null or unassigned; other chats use the shop id, owner id
 * and primary agent. receive skips the NMS v2 check the other three make, and may first fill
 * missing agent data from the stored conversation. Each finished map goes to DottingSender.
 */
package app.hey.dotting;

import android.util.Log;

import app.messaging.model.ComponentFactory;
import app.messaging.model.MessageDao;
import app.conversation.list.Conversation;
import app.nms.hey.HeyUtil;
import app.nms.NmsHelper;
import app.msg.dotting.item.MsgCommunicateExposeDotItem;
import app.autodelete.Analytics;
import app.log.Logger;

import com.ixlalor.nms.service.entity.hey.ChatInfo;
import com.ixlalor.nms.service.entity.hey.HeyMessage;

public class MessageDotting {

    //接收
    public static void receive(HeyMessage message) {
        ChatInfo info = message.getChatInfo();
        // Receipt is reported whether or not NMS v2 is enabled.
        if (message.getChatInfo().isCustomer()) {
            final MsgCommunicateExposeDotItem.Builder builder = new MsgCommunicateExposeDotItem.Builder();
            builder.triType = "1";
            builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
            builder.msgId = message.getAppMsgId();
            // Customer chats are keyed by chat id, not shop id, and send no source or business
            // type.
            builder.suid = message.getChatInfo().getChatId();
            builder.msgStatus = "1";
            builder.recTime = "sms-msg-communicate";
            builder.smsSource = null;
            builder.bizType = null;
            final MsgCommunicateExposeDotItem item = (MsgCommunicateExposeDotItem) builder.build();
            Logger.log(Log.DEBUG, "MsgArriveDotting", "recevie(" + message + ",)");
            DottingSender.Holder.instance.send(item.toMap());
        } else {
            // The hey address is only used for the conversation lookup below.
            final String mConversationId = NmsHelper.getHeyAddress(message);
            // When the chat info has no owner id, secondary agent or primary agent, the
            // conversation stored under the hey address is looked up. NmsHelper.copyAgents then
            // gets info and the conversation's parsed extra data, before the builder reads
            // getOwnerId and getPrimaryAgent. If no conversation is found, info is left as it was.
            if (info.getOwnerId() == null && info.getSecondaryAgent() == null && info.getPrimaryAgent() == null) {
                final Conversation conversation = MessageDao.getConversationById(ComponentFactory.current().getSession(), mConversationId);
                if (conversation != null) {
                    NmsHelper.copyAgents(info, conversation.parseExtra());
                }
            }
            final MsgCommunicateExposeDotItem.Builder builder = new MsgCommunicateExposeDotItem.Builder();
            builder.triType = "1";
            builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
            builder.msgId = message.getAppMsgId();
            builder.suid = message.getChatInfo().getShopId();
            builder.msgStatus = "1";
            builder.recTime = "sms-msg-communicate";
            builder.smsSource = message.getChatInfo().getOwnerId();
            builder.bizType = message.getChatInfo().getPrimaryAgent();
            final MsgCommunicateExposeDotItem item = (MsgCommunicateExposeDotItem) builder.build();
            Logger.log(Log.DEBUG, "MsgArriveDotting", "recevie(" + message + ",)");
            DottingSender.Holder.instance.send(item.toMap());
        }
    }

    //保存消息成功
    public static void saveSuccess(HeyMessage message) {
        if (!HeyUtil.isNmsV2Enabled()) {
            return;
        }
        if (message.getChatInfo().isCustomer()) {
            final MsgCommunicateExposeDotItem.Builder builder = new MsgCommunicateExposeDotItem.Builder();
            builder.triType = "1";
            builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
            builder.msgId = message.getAppMsgId();
            builder.suid = message.getChatInfo().getChatId();
            // saveSuccess reports status "2" with the same split as receive.
            builder.msgStatus = "2";
            builder.recTime = "sms-msg-communicate";
            builder.smsSource = null;
            builder.bizType = null;
            final MsgCommunicateExposeDotItem item = (MsgCommunicateExposeDotItem) builder.build();
            Logger.log(Log.DEBUG, "MsgArriveDotting", "saveSuccess(" + message + ")");
            DottingSender.Holder.instance.send(item.toMap());
        } else {
            final MsgCommunicateExposeDotItem.Builder builder = new MsgCommunicateExposeDotItem.Builder();
            builder.triType = "1";
            builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
            builder.msgId = message.getAppMsgId();
            builder.suid = message.getChatInfo().getShopId();
            builder.msgStatus = "2";
            builder.recTime = "sms-msg-communicate";
            builder.smsSource = message.getChatInfo().getOwnerId();
            builder.bizType = message.getChatInfo().getPrimaryAgent();
            final MsgCommunicateExposeDotItem item = (MsgCommunicateExposeDotItem) builder.build();
            Logger.log(Log.DEBUG, "MsgArriveDotting", "saveSuccess(" + message + ")");
            DottingSender.Holder.instance.send(item.toMap());
        }
    }

    //保存消息失败
    public static void saveFailed(HeyMessage message) {
        if (!HeyUtil.isNmsV2Enabled()) {
            return;
        }
        if (message.getChatInfo().isCustomer()) {
            final MsgCommunicateExposeDotItem.Builder builder = new MsgCommunicateExposeDotItem.Builder();
            builder.triType = "1";
            builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
            builder.msgId = message.getAppMsgId();
            builder.suid = message.getChatInfo().getChatId();
            // Failed saves report status "4"; this customer branch does not assign smsSource or
            // bizType, so they keep whatever the builder starts with.
            builder.msgStatus = "4";
            builder.recTime = "sms-msg-communicate";
            final MsgCommunicateExposeDotItem item = (MsgCommunicateExposeDotItem) builder.build();
            Logger.log(Log.DEBUG, "MsgArriveDotting", "savefailed(" + message + ")");
            DottingSender.Holder.instance.send(item.toMap());
        } else {
            final MsgCommunicateExposeDotItem.Builder builder = new MsgCommunicateExposeDotItem.Builder();
            builder.triType = "1";
            builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
            builder.msgId = message.getAppMsgId();
            builder.suid = message.getChatInfo().getShopId();
            builder.msgStatus = "4";
            builder.recTime = "sms-msg-communicate";
            builder.smsSource = message.getChatInfo().getOwnerId();
            builder.bizType = message.getChatInfo().getPrimaryAgent();
            final MsgCommunicateExposeDotItem item = (MsgCommunicateExposeDotItem) builder.build();
            Logger.log(Log.DEBUG, "MsgArriveDotting", "savefailed(" + message + ")");
            DottingSender.Holder.instance.send(item.toMap());
        }
    }

    //消息被拦截
    public static void intercept(HeyMessage message) {
        if (!HeyUtil.isNmsV2Enabled()) {
            return;
        }
        if (message.getChatInfo().isCustomer()) {
            final MsgCommunicateExposeDotItem.Builder builder = new MsgCommunicateExposeDotItem.Builder();
            builder.triType = "1";
            builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
            builder.msgId = message.getAppMsgId();
            builder.suid = message.getChatInfo().getChatId();
            // Interception reports status "3"; as in saveFailed, the customer branch leaves
            // smsSource and bizType unassigned.
            builder.msgStatus = "3";
            builder.recTime = "sms-msg-communicate";
            final MsgCommunicateExposeDotItem item = (MsgCommunicateExposeDotItem) builder.build();
            Logger.log(Log.DEBUG, "MsgArriveDotting", "intercept(" + message + ")");
            DottingSender.Holder.instance.send(item.toMap());
        } else {
            final MsgCommunicateExposeDotItem.Builder builder = new MsgCommunicateExposeDotItem.Builder();
            builder.triType = "1";
            builder.setMsgConType(Analytics.toMsgConType(message.getMediaType()));
            builder.msgId = message.getAppMsgId();
            builder.suid = message.getChatInfo().getShopId();
            builder.msgStatus = "3";
            builder.recTime = "sms-msg-communicate";
            builder.smsSource = message.getChatInfo().getOwnerId();
            builder.bizType = message.getChatInfo().getPrimaryAgent();
            final MsgCommunicateExposeDotItem item = (MsgCommunicateExposeDotItem) builder.build();
            Logger.log(Log.DEBUG, "MsgArriveDotting", "intercept(" + message + ")");
            DottingSender.Holder.instance.send(item.toMap());
        }
    }
}
