/*
 * Moves a message that was held as spam back into its conversation. It parses the stored message
 * JSON and receipt time from ContentValues, rebuilds a Conversation and ShareItem, resolves the
 * SIM, and gets or creates the conversation record. When the item is enabled it also inserts
 * telephony and analytics rows. When the item is selected it then writes the participants,
 * conversation and message in one transaction. It ends by notifying content observers.
 */
package app.messaging.action2;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.SubscriptionManager;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

import app.log.Logger;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.action.PendingMessagesAction;
import app.messaging.action.BaseAction;
import app.conversation.list.Conversation;
import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.conversation.list.ShareItem;
import app.cache.task.ConversationTypeUtils;
import app.file.AddressBook;
import app.file.Preconditions;
import com.google.gson.Gson;
import app.mms.spam.MessageHelper;
import app.autodelete.Analytics;
import app.nms.NmsHelper;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.conversation.OPDefaultItemAnimator;
import com.ixlalor.nms.service.entity.mont.MontMessage;

/**
 * Restore the spammed NMS message ro the conversation
 */
public class RestoreSpamMessageAction extends BaseAction implements Parcelable{

    /**
     * The values must hold the message JSON under "spam_message_extra" and the receipt time as a
     * numeric string under "spam_message_received_time".
     */
    public RestoreSpamMessageAction(ContentValues values) {
        actionParameters.putParcelable("action_parameters", values);
    }

    @Override
    public Object executeAction() {
        Context context = ((AppContext) AppHolder.instance).context;
        Database session = ComponentFactory.current().getSession();
        ContentValues values = actionParameters.getParcelable("action_parameters");
        String extra = values.getAsString("spam_message_extra");
        String time = values.getAsString("spam_message_received_time");
        Preconditions.checkNotNull(extra);
        MontMessage message = new Gson().fromJson(extra,MontMessage.class);
        // Long.valueOf throws NumberFormatException if the time is absent or not numeric.
        Long timestamp = Long.valueOf(time);
        String messageId = message.getAppMsgId();
        String source = NmsHelper.getDisplayAddress(message);
        String name = message.getAppInfo().getName();
        String logo = message.getAppInfo().getLogo();
        String number = message.getAppInfo().getNumber();
        String subtitle = NmsHelper.getDisplayAddress(message);
        String description = message.getText().getContent();
        if (timestamp == null){
            timestamp = System.currentTimeMillis();
        }

        Conversation conversation = Conversation.create(100,source);
        conversation.name = name;
        conversation.setLogoUrl(logo);
        conversation.setDestination(number);
        int sortOrder = SubscriptionManager.INVALID_SIM_SLOT_INDEX;
        // Wrapped in an AtomicInteger because a lambda can only capture effectively final locals;
        // the slot stays INVALID_SIM_SLOT_INDEX unless the callback sets it before it is read on
        // the next lines.
        AtomicInteger atomSortOrder = new AtomicInteger(sortOrder);
        String imsi = message.getPayload().getImsi();
        AddressBook.resolveSim(sim -> MessageHelper.resolveSubId(imsi, atomSortOrder, sim));
        sortOrder = atomSortOrder.get();

        String content = new Gson().toJson(message);
        String smsAddress = subtitle;

        ShareItem item = new ShareItem(messageId,content,conversation,smsAddress,description,null,timestamp,sortOrder);

        //执行流程
        String conversationId;

        Conversation conversationItem = item.conversation;
        int subId = item.sortOrder;//所属sim卡的id
        String subject = "";
        String text = item.description;//消息内容
        String smsExtra = item.source;//sms Extra
        String destination = item.subtitle;//收信人的号码
        // The telephony thread id is looked up from the destination address.
        long threadId = ConversationTypeUtils.getThreadId(context, destination);//获取会话id数据库会话库
        long receivedTime = item.timestamp;//接收的时间

        Logger.log(Log.DEBUG,"NMS_TAG","RestoreNmsSpamMessageAction: execution received_timestamp = " + receivedTime);
        ((AppComponentImpl) ComponentFactory.current()).timerRegistry.setReceivedTime(receivedTime);

        GroupParticipant sender = GroupParticipant.create(conversationItem.getDisplayId(), conversationItem.name, conversationItem.logoUrl); //发送者

        // The receiving side is the self participant for the resolved SIM id.
        GroupParticipant participant = GroupParticipant.getSelf(subId); //接收者 数据库服务号id

        // The returned record id is used as the conversation id, the item's conversation id (read by
        // the analytics row) and the item extra (read by parseReceivedMessage).
        String senderId = MessageDao.getOrCreateConversation(session,threadId,false,sender,true);//会话ID 数据库生成
        conversationId = senderId;
        item.extra = senderId;
        item.conversationId = senderId;

        Uri smsUri = null;
        Uri analyticsUri = null;
        // Telephony and analytics rows are written only for an enabled item; their uris go on the
        // item, which parseReceivedMessage receives below, and enabling also marks it selected.
        if (item.enabled){
            //插入系统短信库
            smsUri = MessageHelper.insertInboxSms(destination,threadId,smsExtra,text,subject,receivedTime,true,subId);
            //插入统计
            analyticsUri = Analytics.insertNmsUri(context,item.name,receivedTime,100,0,String.valueOf(subId),String.valueOf(threadId), 100, item.conversationId,null);
            if (smsUri != null){
                Logger.verbose("NMS_TAG","NMS","RestoreNmsSpamMessageAction: Inserted SMS message into telephony, uri = " + smsUri);
            }else {
                Logger.error("NMS_TAG","NMS","RestoreNmsSpamMessageAction: Failed to insert SMS into telephony!");
            }
            // A null SMS uri is only logged, and processing continues with null stored on the
            // item.
            item.logoUri = smsUri;
            item.iconUri = analyticsUri;
            item.selected = true;
        }
        DraftData draft = null;
        // An unselected item writes nothing and returns null, but the change notifications below
        // still fire.
        if (item.selected){
            //插入数据库，并打印日志
            DraftData data;
            // If any step throws, setTransactionSuccessful is skipped, endTransaction still runs
            // in the finally block, and the exception propagates.
            session.beginTransaction();
            try {
                String participantId = MessageDao.insertParticipant(session, sender);//插入发送者信息
                String shopId = MessageDao.insertParticipant(session, participant);//插入接收者信息
                // The conversation takes its id and sender participant id before it is saved.
                conversationItem.setConversationId(senderId);//设置ID
                conversationItem.participantId = participantId;
                MessageDao.saveConversation(session, conversationItem); //会话库
                data = MessageHelper.parseReceivedMessage(item, participantId, shopId, true, true);
                OPDefaultItemAnimator.lastMessageTimestamp = data.timestamp;
                MessageDao.insertMessage(session, data);//存入数据库
                // Points the conversation's metadata at the new message's id and timestamp.
                MessageDao.updateConversationMetadata(session, senderId, data.messageId, data.timestamp, false, "", false);
                Logger.logRestored(senderId, MessageDao.getParticipant(session, participantId), data); //打印log
                session.setTransactionSuccessful();
            } finally {
                session.endTransaction();
            }
            Logger.info("NMS_TAG","NMS","RestoreNmsSpamMessageAction: Restore NMS message " + data.messageId + " in conversation " + data.conversationId + ", uri = " + data.uri);

            // Pending-message processing is scheduled only after the transaction has ended.
            PendingMessagesAction.schedule(false, this);
            draft = data;
        }
        // Observers are notified for the conversation id whether or not a message was stored.
        MessagingContentProvider.notifyMessagesChanged(conversationId);
        MessagingContentProvider.notifyConversationListChanged();
        MessagingContentProvider.notifyConversationMetadataChanged(conversationId);
        return draft;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    /**
     * Private, so parcels are rebuilt only through CREATOR.
     */
    private RestoreSpamMessageAction(Parcel in) {
        super(in);
    }

    public static final Creator<RestoreSpamMessageAction> CREATOR = new Creator<RestoreSpamMessageAction>() {
        @Override
        public RestoreSpamMessageAction createFromParcel(Parcel in) {
            return new RestoreSpamMessageAction(in);
        }

        @Override
        public RestoreSpamMessageAction[] newArray(int size) {
            return new RestoreSpamMessageAction[size];
        }
    };
}
