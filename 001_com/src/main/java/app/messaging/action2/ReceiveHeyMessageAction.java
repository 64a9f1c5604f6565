/*
 * Handles one incoming Hey message by filling in the receive steps that
 * ReceiveNmsMessageActionBase declares. loadMessageData turns the message's chat info into a
 * Conversation and a ShareItem. buildSmsUri, insertSms and insertMessage write the telephony and
 * analytics rows, and buildMessageInfo builds the DraftData. finishReceive may then start an audio
 * pre-download. The only state the steps share is the actionParameters bundle, and each step reads
 * the parcelled HeyMessage back from it.
 */
package app.messaging.action2;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.log.Logger;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.Database;
import app.messaging.action.ReceiveNmsMessageActionBase;
import app.conversation.list.DraftData;
import app.conversation.list.MessagePart;
import app.conversation.list.Conversation;
import app.conversation.list.ShareItem;
import app.mms.common.pdu.PduException;
import app.mms.common.pdu.message.Pdu;
import app.cache.task.ConversationTypeUtils;
import app.cache.task.MmsPdu;
import app.file.AddressBook;
import app.file.MainHandler;
import app.file.Preconditions;
import app.file.StringUtils;
import com.google.gson.Gson;
import app.audio.NetworkAudioPlaybackManager;
import app.nms.hey.HeyUtil;
import app.mms.spam.MessageHelper;
import app.autodelete.Analytics;
import app.nms.AgentInfo;
import app.nms.NmsHelper;
import nms.engine.Account;

import com.ixlalor.nms.NmsFileProvider;
import com.ixlalor.nms.service.entity.hey.ChatInfo;
import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.servicenumber.model.AudioMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReceiveHeyMessageAction extends ReceiveNmsMessageActionBase implements Parcelable {
    /**
     * The message must not be null, because its type is read here, and the type is stored next to
     * the message under its own key.
     */
    public ReceiveHeyMessageAction(HeyMessage message){
        actionParameters.putParcelable("message_data",message);
        actionParameters.putString("message_type",message.getMessageType());
    }

    @Override
    @NonNull
    public ShareItem loadMessageData(Database db) {
        HeyMessage message = actionParameters.getParcelable("message_data");
        //基本信息
        String appMsgId = message.getAppMsgId();
        // The message must carry chat info, because its fields are read without a null check.
        ChatInfo chatInfo = message.getChatInfo();
        String sender = NmsHelper.getHeyAddress(message);
        String name  = chatInfo.getName();
        String logo = chatInfo.getLogo();
        String shopId = chatInfo.getShopId();
        String number = chatInfo.getNumber();
        String description = chatInfo.getDescription();
        String primaryAgent = chatInfo.getPrimaryAgent();
        String secondaryAgent = chatInfo.getSecondaryAgent();
        String ownerId = chatInfo.getOwnerId();
        long timestamp = System.currentTimeMillis();

        // Source 200 is set both here and on the conversation's source field, and insertMessage
        // passes the same value to the analytics row.
        Conversation conversation = Conversation.create(200, sender);
        conversation.name = name;
        conversation.setLogoUrl(logo);
        conversation.menuId = shopId;
        conversation.setDestination(number);
        conversation.description = description;
        conversation.status = 1;
        conversation.source = 200;
        // The three agent ids are folded into a single display string kept in conversation.extra.
        conversation.extra = new AgentInfo(primaryAgent,secondaryAgent,ownerId).toDisplayString();

        // The sort order stays -1 when no account is returned and takes the account's subscription
        // id when at least one account exists.
        int sortOrder = -1;
        List<Account> accounts = ((AppContext) AppHolder.instance).nmsManager.getAccounts(1);
        // Asserts that exactly one account came back.
        Preconditions.checkEquals(accounts.size(), 1);
        if (accounts.size() > 0) {
            Account account = accounts.get(0);
            sortOrder = account.getSubId();
        }

        // The whole message is serialised with Gson and carried as the item's content.
        String messageJson = new Gson().toJson(message);
        String smsAddress = conversation.getDisplayId();
        // Only messages without an attachment are marked for pre-download: a text-only message
        // gives true, and one with an attachment gives false.
        boolean preDownload = !message.hasAttachment();

        // The timestamp is this device's receipt time from currentTimeMillis, not a time taken
        // from the message.
        return new ShareItem(appMsgId,messageJson,preDownload,conversation,smsAddress,null,timestamp,sortOrder);
    }

    @Override
    public Uri buildSmsUri(String destination, long threadId, String source, String body, String extra, long timestamp, boolean read, int sortOrder) {
        // The given body and extra are ignored, so the inbox row always holds the fixed
        // placeholder text and an empty extra.
        return MessageHelper.insertInboxSms(destination,threadId,source,"Unsupported message format","",timestamp,read,sortOrder);
    }

    @Override
    public Uri insertSms(String smsAddress, String description, long timestamp, int sortOrder) {
        // Stays null when the message yields no media part or when the PDU cannot be built.
        Uri uri = null;
        HeyMessage message = actionParameters.getParcelable("message_data");
        // Only valid for messages that have an attachment.
        Preconditions.checkState(message.hasAttachment());
        MessagePart part = HeyUtil.toMediaPart(message);
        if (part != null) {
            Preconditions.checkState(StringUtils.isNotEmpty(part.contentType));
            Context context = ((AppContext) AppHolder.instance).context;
            Uri dataUri = part.uri;
            Uri fileUri = part.getContentUri();

            Pdu pdu = null;
            try {
                List<MessagePart> parts = new ArrayList<>(1);
                parts.add(part);
                // A PduException is logged and swallowed, which leaves pdu null, so nothing is
                // persisted and null is returned.
                pdu = ConversationTypeUtils.createRetrieveConf(context,sortOrder,smsAddress,parts,null,129,timestamp);
            }catch (PduException e){
                Logger.logException("NMS","Create RetriveConf Not Found.",e);
            }
            if (pdu != null){
                // The time is passed both in seconds and in milliseconds; for example, 90500 ms
                // becomes 90 s through integer division.
                uri = ConversationTypeUtils.persistRetrieveConf(context,pdu,sortOrder,smsAddress,timestamp / 1000,timestamp,null);
            }
        }
        return uri;
    }

    @Override
    public Uri insertMessage(ShareItem item, long timestamp, long threadId, Integer sortOrder) {
        HeyMessage message = actionParameters.getParcelable("message_data");
        int mediaType = message.getMediaType();
        Context context = ((AppContext) AppHolder.instance).context;
        // sortOrder and threadId are passed as strings, and a null sortOrder becomes the text
        // "null" through String.valueOf(Object).
        return Analytics.insertNmsUri(context,item.name,timestamp,200,mediaType,String.valueOf(sortOrder),String.valueOf(threadId),100,item.conversationId,null);
    }

    @NonNull
    @Override
    public DraftData buildMessageInfo(@NonNull ShareItem item, String uriString, String word, boolean enabled, boolean spam) {
        HeyMessage message = actionParameters.getParcelable("message_data");
        Uri dataUri = null;
        MmsPdu mms = item.menu;
        // When the item holds an MmsPdu, its first part's content uri becomes the data uri, so
        // that PDU needs at least one part; without a PDU the uri stays null.
        if (mms != null) {
            MessagePart part = mms.parts.get(0);
            dataUri = part.getContentUri();
        }
        // Protocol is 131 for a message with origin data, otherwise 100.
        int protocol = message.hasOriginData() ? 131 : 100;

        return HeyUtil.buildReceivedMessage(message, item.conversationId, uriString, word, enabled, spam, item.logoUri, item.source, item.timestamp, 0L, protocol, item.name, item.iconUri, dataUri);
    }

    @Override
    public void finishReceive(@NonNull ShareItem item, DraftData draft, String lastSms) {
        HeyMessage message = actionParameters.getParcelable("message_data");
        String messageId = draft.messageId;
        Context context = ((AppContext) AppHolder.instance).context;
        int mediaType = message.getMediaType();
        // Only media type 8 is handled; for any other type this method does nothing.
        if (mediaType == 8){
            AudioMessage audioMessage = message.getAudioMessage();
            long fileSize = audioMessage.getFileSize();
            boolean network = AddressBook.getInstance().isWifi();
            boolean download ;
            // The size limit depends on Wi-Fi: 15 MiB is 15,728,640 bytes and 3 MiB is 3,145,728
            // bytes, so a 5 MiB file is downloaded on Wi-Fi and skipped otherwise.
            if (network) {
                //wifi 15M
                download = fileSize <= 15 * 1024 * 1024;
            }else {
                //网络 3M
                download = fileSize <= 3 * 1024 * 1024;
            }

            if (download){
                // A file within the limit is still skipped when no network is available.
                if (!AddressBook.getInstance().isNetworkAvailable()){
                    download = false;
                    Logger.debug("NMS","ReceiveHeyMessageAction","no network");
                }
                if (download){
                    Logger.debug("NMS","preDownloadAttachment","start download messageId"+messageId);
                    String audioUrl = audioMessage.getVoiceUri();
                    File audioFile = NmsFileProvider.getAudioFile(messageId,null);
                    // The download is posted to the main handler and writes to a file named after
                    // the message id; the early return keeps the skip log below from being
                    // written.
                    MainHandler.handler.post(() -> new NetworkAudioPlaybackManager(context).download(messageId,audioUrl,audioFile.getPath(),audioMessage.getSign(),null));
                    return;
                }
            }
            // Reached when the file is over the limit or when no network is available.
            Logger.debug("NMS","ReceiveHeyMessageAction","skip messageId " + messageId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public ReceiveHeyMessageAction(Parcel in) {
        super(in);
    }

    public static final Creator<ReceiveHeyMessageAction> CREATOR = new Creator<ReceiveHeyMessageAction>() {
        @Override
        public ReceiveHeyMessageAction createFromParcel(Parcel in) {
            return new ReceiveHeyMessageAction(in);
        }

        @Override
        public ReceiveHeyMessageAction[] newArray(int size) {
            return new ReceiveHeyMessageAction[size];
        }
    };
}
