/*
 * Restores messages whose media was compressed so that they point back at their original network
 * media, and removes the compressed local copies. The message ids travel in the action's parameter
 * bundle, which is also the only state written when the action is parcelled. executeAction
 * rewrites the part and message rows inside one database transaction, deletes the collected files
 * after the transaction block, and notifies the conversation's observers only when the batch held
 * exactly one id.
 */
package app.messaging.action;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.bugle.AppHolder;
import app.bugle.AppContext;

import app.conversation.list.DraftData;
import app.conversation.list.MessagePart;
import app.file.Preconditions;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

import com.android.mms.datamodel.MessagingContentProvider;
import com.ixlalor.nms.NmsFileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClearCompressedMessageAction extends BaseAction implements Parcelable {
    /**
     * Rebuilds the action through the Parcel constructor, which hands the stored parameters back
     * to BaseAction.
     */
    public static final Parcelable.Creator<ClearCompressedMessageAction> CREATOR = new Parcelable.Creator() {
        @Override
        public ClearCompressedMessageAction createFromParcel(final Parcel parcel) {
            return new ClearCompressedMessageAction(parcel);
        }

        @Override
        public ClearCompressedMessageAction[] newArray(final int size) {
            return new ClearCompressedMessageAction[size];
        }
    };

    /**
     * An empty array leaves the loop with nothing to do, so executeAction commits an empty
     * transaction and deletes and notifies nothing.
     */
    public ClearCompressedMessageAction(final String... messageIdArray) {
        actionParameters.putStringArray("message_ids", messageIdArray);
    }

    @Override
    public Object executeAction() {
        String conversationId = null;
        final String[] messageIds = actionParameters.getStringArray("message_ids");
        final Database dr = ComponentFactory.current().getSession();
        final List<File> filesToDelete = new ArrayList<File>();
        try {
            dr.beginTransaction();
            for (final String messageId : messageIds) {
                DraftData draftData = MessageDao.getMessageById(dr, messageId);
                // Returning here skips setTransactionSuccessful, so the finally block ends the
                // transaction unmarked, even for ids handled earlier in the batch, and no files
                // are deleted and no change is notified.
                if (draftData == null) {
                    return null;
                }
                final MessagePart part = draftData.getPart();
                final MessagePart originPart = draftData.getNetworkPart();
                // The network part is the source of the original URI, so both parts must exist.
                if (part == null || originPart == null) {
                    throw new IllegalStateException("messageId=" + messageId);
                }
                Uri uri = draftData.getPart().uri;
                // Only URIs served by NmsFileProvider map to a local file that this action
                // removes.
                if (NmsFileProvider.isNmsUri(uri)) {
                    final File file = NmsFileProvider.getFileForPath(uri.getPath());
                    if (file.exists()) {
                        // The file is deleted only after the whole batch has been committed.
                        filesToDelete.add(file);
                    }
                }

                // Point the part back at the original, uncompressed media
                String originUri;
                // Only image and video parts carry an original URI; any other content type throws
                // and aborts the whole batch.
                if (part.isImage()) {
                    originUri = originPart.message.getPictureMessage().getImageUri();
                } else if (part.isVideo()) {
                    originUri = originPart.message.getVideoMessage().getVideoUri();
                } else {
                    throw new RuntimeException("Has not comply with " + part.contentType);
                }

                ContentValues cv = new ContentValues(1);
                cv.put("compress_origin_uri", originUri);
                MessageDao.updatePartValues(dr, part.partId, cv);
                // Clearing lets the same ContentValues carry only the status to the message row,
                // so compress_origin_uri is not written there.
                cv.clear();

                cv.put("message_status", Integer.valueOf(131));
                MessageDao.updateMessageValues(dr, draftData.messageId, cv);
                // With several ids the conversation is never captured, so no change notification
                // is sent.
                if (messageIds.length == 1) {
                    conversationId = draftData.conversationId;
                }
            }
            dr.setTransactionSuccessful();
        } finally {
            dr.endTransaction();
        }
        for (final File file : filesToDelete) {
            if (file.exists()) {
                // A failed delete fails the check after the rows have been committed.
                Preconditions.check(file.delete());
            }
        }
        // Runs after the transaction and the file deletion, so observers reload the committed
        // rows.
        if (conversationId != null) {
            final Uri uri = MessagingContentProvider.buildConversationUri(conversationId);
            ((AppContext) AppHolder.instance).context.getContentResolver().notifyChange(uri, null);
        }
        return null;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // All state lives in actionParameters, which the base class writes.
        super.writeActionToParcel(parcel, flags);
    }

    public ClearCompressedMessageAction(final Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
