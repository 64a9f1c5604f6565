/*
 * Marks a message part as downloading, then fetches its attachment into a temporary file as a
 * background step. enqueueDownload stores the URL and media type and starts the action.
 * executeAction finds the part and message by that URL, points the part at a new temp URI and sets
 * the message status in one transaction. It then notifies observers, writes the message id and
 * temp URI back into the parameters, and requests background work. doBackgroundWork reads those
 * two parameters to run the download, so it depends on executeAction having stored them first.
 */
package app.messaging.action;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.URLUtil;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import app.file.AttachmentFactory;
import app.file.Preconditions;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.conversation.list.DraftData;
import app.conversation.list.MessagePart;

import com.android.mms.datamodel.MessagingContentProvider;
import com.ixlalor.nms.NmsFileProvider;

import java.io.File;

/**
 * Action to download an attachment.
 */
public class AttachmentDownloadAction extends BaseAction implements Parcelable {
    @Override
    public int getBackgroundWorker() {
        return 5;
    }

    @Override
    public Bundle doBackgroundWork() {
        String messageId = this.actionParameters.getString("message_id");
        String url = this.actionParameters.getString("attachment_url");
        Uri uri = this.actionParameters.getParcelable("download_file_uri");
        // The URI is put into the parameters only by executeAction, so a missing value means the
        // background step ran without it, and the check fails fast.
        Preconditions.checkNotNull(uri);
        // The temp URI is mapped back to a local file because the download call takes a path
        // rather than a URI.
        File file = NmsFileProvider.getFileForUri(uri);
        try {
            ((AppContext) AppHolder.instance).nmsManager.downloadAttachment(messageId,
                    Uri.parse(url), file.getPath());
        } catch (Exception e) {
            // On any download failure the partly written temp file is removed, and the check
            // throws if that deletion itself does not succeed.
            Preconditions.checkState(file.delete());
        }
        return null;
    }

    @Override
    public Object executeAction() {
        int mediaType = actionParameters.getInt("attachment_media_type", -1);
        String url = actionParameters.getString("attachment_url");
        Database database = ComponentFactory.current().getSession();
        // The part is found by its attachment URL, the same string enqueueDownload required to be
        // a network URL.
        MessagePart part = MessageDao.getPartByUrl(database, url);
        DraftData message = MessageDao.getMessage(database, part.messageId);
        String conversationId = message.conversationId;
        String partId = part.partId;
        String messageId = message.messageId;
        // A fresh temp URI is created here so that the part row and the background download share
        // the same destination.
        Uri buildDownloadFileUri = NmsFileProvider.createTempUri(null);
        try {
            database.beginTransaction();
            // One ContentValues is reused for both updates; it is cleared after the part update so
            // the message update carries only the status.
            ContentValues contentValues = new ContentValues(1);
            contentValues.put("compress_origin_uri", AttachmentFactory.uriToString(buildDownloadFileUri));
            // Only for media type 103 is the part's uri also pointed at the download target; other
            // types keep their uri and record the target only in compress_origin_uri.
            if (mediaType == 103) {
                contentValues.put("uri", AttachmentFactory.uriToString(buildDownloadFileUri));
            }
            MessageDao.updatePart(database, partId, contentValues);
            contentValues.clear();
            contentValues.put("message_status", Integer.valueOf(130));
            MessageDao.updateMessage(database, messageId, contentValues);
            // The part and message updates commit together; if either throws, endTransaction rolls
            // both back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Observers are notified after the transaction ends, so they read the committed rows.
        Uri conversationUri = MessagingContentProvider.buildConversationUri(conversationId);
        ((AppContext) AppHolder.instance).context.getContentResolver().notifyChange(conversationUri, null);
        MessagingContentProvider.notifyMessagesChanged(conversationId);
        // These two parameters are the hand-off to doBackgroundWork and must be set before
        // requestBackgroundWork.
        actionParameters.putString("message_id", part.messageId);
        actionParameters.putParcelable("download_file_uri", buildDownloadFileUri);
        requestBackgroundWork();
        return null;
    }

    public static void enqueueDownload(String url, int mediaType) {
        Preconditions.checkNotNull(url);
        // Rejects a null or non-network URL, such as a content URI, before any action is queued.
        Preconditions.checkState(URLUtil.isNetworkUrl(url));
        BaseAction attachmentDownloadAction = new AttachmentDownloadAction();
        attachmentDownloadAction.actionParameters.putString("attachment_url", url);
        attachmentDownloadAction.actionParameters.putInt("attachment_media_type", mediaType);
        attachmentDownloadAction.start();
    }

    public static void enqueueDownloadByType(String url, int downloadWay) {
        // Any non-zero downloadWay starts ClearCompressedMessageAction and zero starts
        // MessageStatusAction; neither route runs this class.
        if (downloadWay != 0) {
            new ClearCompressedMessageAction(url).start();
        } else {
            new MessageStatusAction(url).start();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeActionToParcel(out, flags);
    }

    /**
     * Rebuilds the action from a parcel together with its stored parameters.
     */
    public static final Parcelable.Creator<AttachmentDownloadAction> CREATOR = new Parcelable.Creator<AttachmentDownloadAction>() {
        @Override
        public AttachmentDownloadAction createFromParcel(Parcel p) {
            return new AttachmentDownloadAction(p);
        }

        @Override
        public AttachmentDownloadAction[] newArray(int size) {
            return new AttachmentDownloadAction[size];
        }
    };

    public AttachmentDownloadAction(Parcel p) {
        super(p);
    }

    public AttachmentDownloadAction() {
        super();
    }
}
