package app.messaging.action;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.task.MmsPdu;
import app.conversation.list.DraftData;
import app.conversation.list.MessagePart;
import app.log.Logger;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.messaging.model.MessageNotifier;

import com.android.mms.datamodel.MediaScratchFileProvider;
import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.receiver.MmsDownloadedReceiver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Fetches a received MMS that waits on the carrier's server: the platform's MMS service downloads
 * its m-retrieve-conf into a scratch file (background work) and MmsDownloadedReceiver hands the
 * result back; the parts then fill the stored message, which is complete, listed and notified.
 */
public class DownloadMmsAction extends BaseAction implements Parcelable {
    private static final String TAG = "MessagingAppDataModel";
    private static final String KEY_MESSAGE_ID = "message_id";
    private static final String KEY_SUB_ID = "sub_id";
    private static final String KEY_CONTENT_LOCATION = "content_location";
    private static final String KEY_HANDED_OVER = "handed_over";
    public static final String KEY_PDU_URI = "pdu_uri";

    public DownloadMmsAction(String messageId, int subId, String contentLocation) {
        actionParameters.putString(KEY_MESSAGE_ID, messageId);
        actionParameters.putInt(KEY_SUB_ID, subId);
        actionParameters.putString(KEY_CONTENT_LOCATION, contentLocation);
    }

    public DownloadMmsAction(Parcel in) {
        super(in);
    }

    @Override
    public Bundle doBackgroundWork() {
        Context context = ((AppContext) AppHolder.instance).context;
        // A missing or invalid subscription id (-1) falls back to the default SmsManager.
        int subId = actionParameters.getInt(KEY_SUB_ID, -1);
        SmsManager manager = SubscriptionManager.isValidSubscriptionId(subId)
                ? SmsManager.getSmsManagerForSubscriptionId(subId) : SmsManager.getDefault();
        // The platform writes the downloaded PDU into this scratch file. processBackgroundResponse
        // deletes it once read.
        Uri pduUri = MediaScratchFileProvider.buildScratchUri("pdu");
        // The call only hands the download over. The result comes later through the pending
        // intent, via MmsDownloadedReceiver.
        manager.downloadMultimediaMessage(context, actionParameters.getString(KEY_CONTENT_LOCATION),
                pduUri, null, MmsDownloadedReceiver.makeDownloadedIntent(context, this, pduUri));
        Bundle response = new Bundle();
        // This flag tells the hand-over response apart from the later one, which carries
        // KEY_PDU_URI instead.
        response.putBoolean(KEY_HANDED_OVER, true);
        return response;
    }

    @Override
    public Object processBackgroundResponse(Bundle response) {
        if (response.getBoolean(KEY_HANDED_OVER)) {
            return null; // downloading, until MmsDownloadedReceiver has the result
        }
        File file = MediaScratchFileProvider.getFileForUri(response.getParcelable(KEY_PDU_URI));
        MmsPdu pdu;
        try {
            // An unreadable file and a PDU that does not parse (null) both end in
            // processBackgroundFailure.
            pdu = MmsPdu.parseRetrieveConf(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            pdu = null;
        }
        // The scratch file is deleted whether parsing succeeded or not, before anything is stored.
        file.delete();
        if (pdu == null) {
            return processBackgroundFailure();
        }
        String messageId = actionParameters.getString(KEY_MESSAGE_ID);
        Database db = ComponentFactory.current().getSession();
        DraftData message = MessageDao.getMessageById(db, messageId);
        // Parts, message status and the conversation's latest message are written in one
        // transaction. A throw in any of them rolls back all.
        db.beginTransaction();
        try {
            for (MessagePart part : pdu.parts) {
                part.messageId = messageId;
                // Parts take the stored message's conversation and timestamp, not values from the
                // PDU.
                part.conversationId = message.conversationId;
                part.timestamp = message.timestamp;
                db.insert("parts", null, part.toValues());
            }
            ContentValues values = new ContentValues(2);
            values.put("message_status", DraftData.STATUS_INCOMING_COMPLETE);
            values.put("mms_subject", pdu.subject);
            MessageDao.updateMessage(db, messageId, values);
            MessageDao.updateConversationMessage(db, message.conversationId, messageId,
                    message.timestamp, false, true);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers are told only after the transaction has ended, so they read the committed
        // rows.
        MessagingContentProvider.notifyMessagesChanged(message.conversationId);
        MessagingContentProvider.notifyConversationListChanged();
        MessagingContentProvider.notifyPartsChanged();
        MessageNotifier.show(false, message.conversationId, 3, false);
        return null;
    }

    /** The download failed (106): the message is listed and offers to download it again. */
    @Override
    public Object processBackgroundFailure() {
        String messageId = actionParameters.getString(KEY_MESSAGE_ID);
        Logger.w(TAG, "DownloadMmsAction: MMS " + messageId + " not downloaded");
        Database db = ComponentFactory.current().getSession();
        ContentValues values = new ContentValues(1);
        values.put("message_status", 106);
        // The status is written before the message is read again, so updateConversationMessage
        // sees the new state.
        MessageDao.updateMessage(db, messageId, values);
        DraftData message = MessageDao.getMessageById(db, messageId);
        MessageDao.updateConversationMessage(db, message.conversationId, messageId,
                message.timestamp, false, true);
        MessagingContentProvider.notifyMessagesChanged(message.conversationId);
        MessagingContentProvider.notifyConversationListChanged();
        return null;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeActionToParcel(out, flags);
    }

    public static final Parcelable.Creator<DownloadMmsAction> CREATOR =
            new Parcelable.Creator<DownloadMmsAction>() {
                @Override
                public DownloadMmsAction createFromParcel(Parcel in) {
                    return new DownloadMmsAction(in);
                }

                @Override
                public DownloadMmsAction[] newArray(int size) {
                    return new DownloadMmsAction[size];
                }
            };
}
