/*
 * Holds one file-transfer record as a flat set of public fields, filled from one of three sources:
 * a content-provider row read by column position, an RcsSpamMessage, or a Parcel.
 * fillFromFileTransfer takes the id of a service-side FileTransfer, queries
 * FILE_TRANSFER_MESSAGE_URI for that row and hands the cursor to the same positional loader that
 * get(Cursor) uses, so the INDEX_* constants and getProjection must keep one order. writeToParcel
 * and the Parcel constructor share another fixed order, with mUri first. getMessageDataStatus
 * folds state, reason code and direction into one integer.
 */
package com.garvivan.rcs.data;

import app.log.Logger;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.conversation.list.GroupParticipant;
import app.base.main.cache.BaseMessage;
import app.file.Preconditions;

import com.garvivan.rcs.constans.UiConstants;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.garvivan.services.rcs.filetransfer.FileTransfer;
import com.garvivan.services.rcs.filetransfer.FileTransferLog;
import com.garvivan.services.rcs.utils.RcsService;

public class FileTransferMessage extends BaseMessage implements Parcelable {
    public static final String CONVERSATION_ID = "conversation_id";

    /**
     * Query URI for reads; loadFromCursor also appends mId to it to build mUri.
     */
    public static final Uri FILE_TRANSFER_MESSAGE_URI = FileTransferLog.CONTENT_URI;

    public static final Uri DELETE_INSERT_URI = Uri.parse("content://com.garvivan.rcs.filetransfer/filetransfer");

    public static final String TAG = "RCS_TAG";

    /**
     * Positions into the array returned by getProjection; loadFromCursor reads by these indexes,
     * not by column name, so each must equal the position of its name there. For example,
     * FILE_NAME is the fifth entry, so INDEX_FILE_NAME is 4.
     */
    public static final int INDEX_FT_ID = 0;
    public static final int INDEX_ID = 1;
    public static final int INDEX_CONTACT = 2;
    public static final int INDEX_FILE = 3;
    public static final int INDEX_FILE_NAME = 4;
    public static final int INDEX_CHAT_ID = 5;
    public static final int INDEX_PROTOCOL = 6;
    public static final int INDEX_MSG_ID = 7;
    public static final int INDEX_MIME_TYPE = 8;
    public static final int INDEX_STATE = 9;
    public static final int INDEX_REASON_CODE = 10;
    public static final int INDEX_READ_STATUS = 11;
    public static final int INDEX_DISPOSITION = 12;
    public static final int INDEX_DIRECTION = 13;
    public static final int INDEX_TIMESTAMP = 14;
    public static final int INDEX_TIMESTAMP_SENT = 15;
    public static final int INDEX_TIMESTAMP_DELIVERED = 16;
    public static final int INDEX_TIMESTAMP_DISPLAYED = 17;
    public static final int INDEX_DELIVERY_EXPIRATION = 18;
    public static final int INDEX_EXPIRED_DELIVERY = 19;
    public static final int INDEX_TRANSFERRED = 20;
    public static final int INDEX_FILE_SIZE = 21;
    public static final int INDEX_FILE_ICON = 22;
    public static final int INDEX_UPLOAD_TID = 23;
    public static final int INDEX_DOWNLOAD_URI = 24;
    public static final int INDEX_FILEICON_MIME_TYPE = 25;
    public static final int INDEX_FILEICON_EXPIRATION = 26;
    public static final int INDEX_FILE_EXPIRATION = 27;
    public static final int INDEX_FILEICON_DOWNLOAD_URI = 28;
    public static final int INDEX_FILEICON_SIZE = 29;
    public static final int INDEX_CONVERSATION_ID = 30;

    public static final String FT_ID = "ft_id";
    public static final String CONTACT = "contact";
    public static final String FILE = "file";
    public static final String FILE_NAME = "filename";
    public static final String CHAT_ID = "chat_id";
    public static final String PROTOCOL = "protocol";
    public static final String MSG_ID = "msg_id";
    public static final String STATE = "state";
    public static final String REASON_CODE = "reason_code";
    public static final String READ_STATUS = "read_status";
    public static final String DISPOSITION = "disposition";
    public static final String DIRECTION = "direction";
    public static final String MIME_TYPE = "mime_type";
    public static final String TIMESTAMP = "timestamp";
    public static final String TIMESTAMP_SENT = "timestamp_sent";
    public static final String TIMESTAMP_DELIVERED = "timestamp_delivered";
    public static final String TIMESTAMP_DISPLAYED = "timestamp_displayed";
    public static final String DELIVERY_EXPIRATION = "delivery_expiration";
    public static final String EXPIRED_DELIVERY = "expired_delivery";
    public static final String TRANSFERRED = "transferred";
    public static final String FILE_SIZE = "filesize";
    public static final String FILE_ICON = "fileicon";
    public static final String UPLOAD_TID = "upload_tid";
    public static final String DOWNLOAD_URI = "download_uri";
    public static final String FILEICON_MIME_TYPE = "fileicon_mime_type";
    public static final String FILEICON_EXPIRATION = "fileicon_expiration";
    public static final String FILE_EXPIRATION = "file_expiration";
    public static final String FILEICON_DOWNLOAD_URI = "fileicon_download_uri";
    public static final String FILEICON_SIZE = "fileicon_size";
    public static final String _ID = "_id";
    public static final String RETRY_COUNT = "retry_count";

    public String mFtId;

    public long mId;

    public String mContact;

    public String mFile;

    public String mFileName;

    public long mChatId;

    public int mProtocol;

    public int mDirection;

    public String mMimeType;

    public String mMsgId;

    public int mState;

    public int mReasonCode;

    public int mReadStatus;

    public int mDisposition;

    public long mTimesTamp;

    public long mTimesTampSent;

    public long mTimesTampDelivered;

    public long mTimesTampDisplayed;

    public int mDeliveryExpireation;

    public int mExpiredDelivery;

    public int mTransferred;

    public long mFileSize;

    public String mFileIcon;

    public String mUploadId;

    public String mDownloadUri;

    public String mFileIconMimeType;

    public long mFileIconExpiration;

    public long mFileExpireation;

    public String mFileIconDownloadUri;

    public int mFileIconSize;

    public String mConversationId;

    /**
     * String form of FILE_TRANSFER_MESSAGE_URI with mId appended. Only loadFromCursor and the
     * Parcel constructor set it, so it stays null for objects built from a spam message or by the
     * no-arg constructor.
     */
    public String mUri;

    public FileTransferMessage() {
    }

    /**
     * Builds a message from the provider row whose _id equals transfer.getId(). Every exception is
     * caught and printed, and non-RCS exceptions are also passed to Preconditions.reportError. The
     * object is still returned, so a caller may receive one holding only default values, or only
     * mId if the id was read before the failure.
     */
    public static FileTransferMessage fillFromFileTransfer(FileTransfer transfer) {
        Preconditions.ensureInitialized();
        FileTransferMessage message = new FileTransferMessage();
        try {
            message.getFromFileTransfer(transfer);
        } catch (RcsPersistentStorageException | RcsGenericException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Preconditions.reportError(e);
        }
        return message;
    }

    /**
     * Reads the row the cursor currently points at and does not move the cursor. The cursor must
     * already sit on a row, and its columns must follow getProjection order.
     */
    public static FileTransferMessage get(Cursor cursor) {
        FileTransferMessage ftm = new FileTransferMessage();
        ftm.loadFromCursor(cursor);
        return ftm;
    }

    private void getFromFileTransfer(FileTransfer transfer)
            throws RcsPersistentStorageException, RcsGenericException {
        mId = transfer.getId();
        // Assumes AppHolder.instance is an AppContext; otherwise the cast throws
        // ClassCastException, which fillFromFileTransfer catches.
        ContentResolver contentResolver = ((AppContext) AppHolder.instance).context.getContentResolver();
        // The selection compares _ID with the numeric id, e.g. "_id = 42". Try-with-resources
        // closes the cursor on every path, including exceptions thrown by loadFromCursor.
        try (Cursor resultCursor = contentResolver.query(FILE_TRANSFER_MESSAGE_URI, getProjection(), _ID + " = " + mId, null, null)) {
            // A null cursor or no matching row leaves every field except mId at its default, and
            // mUri stays null.
            if (resultCursor != null && resultCursor.moveToFirst()) {
                loadFromCursor(resultCursor);
            }
        }
    }

    public static FileTransferMessage getFromSpamMessage(RcsSpamMessage message) {
        FileTransferMessage ftMessage = new FileTransferMessage();
        ftMessage.loadFromSpam(message);
        return ftMessage;
    }

    /**
     * The column order here defines the INDEX_* constants. Adding, removing or moving a name
     * requires renumbering them, or loadFromCursor will read the wrong columns. A new array is
     * built on each call, so a caller may modify the one it gets.
     */
    public static String[] getProjection() {
        return new String[]{
                FT_ID,
                _ID,
                CONTACT,
                FILE,
                FILE_NAME,
                CHAT_ID,
                PROTOCOL,
                MSG_ID,
                MIME_TYPE,
                STATE,
                REASON_CODE,
                READ_STATUS,
                DISPOSITION,
                DIRECTION,
                TIMESTAMP,
                TIMESTAMP_SENT,
                TIMESTAMP_DELIVERED,
                TIMESTAMP_DISPLAYED,
                DELIVERY_EXPIRATION,
                EXPIRED_DELIVERY,
                TRANSFERRED,
                FILE_SIZE,
                FILE_ICON,
                UPLOAD_TID,
                DOWNLOAD_URI,
                FILEICON_MIME_TYPE,
                FILEICON_EXPIRATION,
                FILE_EXPIRATION,
                FILEICON_DOWNLOAD_URI,
                FILEICON_SIZE,
                CONVERSATION_ID
        };
    }

    /**
     * Reads every field by fixed position, so it depends on the cursor having been queried with
     * getProjection. It overwrites all fields, including mId, and then rebuilds mUri from the new
     * mId.
     */
    private void loadFromCursor(Cursor cursor) {
        mFtId = cursor.getString(INDEX_FT_ID);
        mId = cursor.getLong(INDEX_ID);
        mContact = cursor.getString(INDEX_CONTACT);
        mFile = cursor.getString(INDEX_FILE);
        mFileName = cursor.getString(INDEX_FILE_NAME);
        mChatId = cursor.getLong(INDEX_CHAT_ID);
        mProtocol = cursor.getInt(INDEX_PROTOCOL);
        mMsgId = cursor.getString(INDEX_MSG_ID);
        mMimeType = cursor.getString(INDEX_MIME_TYPE);
        mState = cursor.getInt(INDEX_STATE);
        mReasonCode = cursor.getInt(INDEX_REASON_CODE);
        mReadStatus = cursor.getInt(INDEX_READ_STATUS);
        mDisposition = cursor.getInt(INDEX_DISPOSITION);
        mDirection = cursor.getInt(INDEX_DIRECTION);
        mTimesTamp = cursor.getLong(INDEX_TIMESTAMP);
        mTimesTampSent = cursor.getLong(INDEX_TIMESTAMP_SENT);
        mTimesTampDelivered = cursor.getLong(INDEX_TIMESTAMP_DELIVERED);
        mTimesTampDisplayed = cursor.getLong(INDEX_TIMESTAMP_DISPLAYED);
        mDeliveryExpireation = cursor.getInt(INDEX_DELIVERY_EXPIRATION);
        mExpiredDelivery = cursor.getInt(INDEX_EXPIRED_DELIVERY);
        mTransferred = cursor.getInt(INDEX_TRANSFERRED);
        mFileSize = cursor.getLong(INDEX_FILE_SIZE);
        mFileIcon = cursor.getString(INDEX_FILE_ICON);
        mUploadId = cursor.getString(INDEX_UPLOAD_TID);
        mDownloadUri = cursor.getString(INDEX_DOWNLOAD_URI);
        mFileIconMimeType = cursor.getString(INDEX_FILEICON_MIME_TYPE);
        mFileIconExpiration = cursor.getLong(INDEX_FILEICON_EXPIRATION);
        mFileExpireation = cursor.getLong(INDEX_FILE_EXPIRATION);
        mFileIconDownloadUri = cursor.getString(INDEX_FILEICON_DOWNLOAD_URI);
        mFileIconSize = cursor.getInt(INDEX_FILEICON_SIZE);
        mConversationId = cursor.getString(INDEX_CONVERSATION_ID);
        // Example: with mId 42 the result is FILE_TRANSFER_MESSAGE_URI followed by "/42".
        mUri = ContentUris.withAppendedId(FILE_TRANSFER_MESSAGE_URI, mId).toString();
    }

    /**
     * Copies the spam record field by field. With no provider row behind it, mId is set to -1 and
     * mUri is left as it was, which is null for an object from getFromSpamMessage.
     */
    private void loadFromSpam(RcsSpamMessage message) {
        mFtId = message.getFtId();
        mId = -1;
        mContact = message.getContact();
        mFile = message.getFile();
        mFileName = message.getFileName();
        mChatId = Long.valueOf(message.getChatId());
        mProtocol = Integer.valueOf(message.getProtocol());
        mMsgId = message.getMsgId();
        mMimeType = message.getMimeType();
        mState = message.getState();
        mReasonCode = message.getResonCode();
        mReadStatus = message.getReadStatus();
        mDisposition = (int) message.getDisposition();
        mDirection = message.getDirection();
        mTimesTamp = message.getTimeStamp();
        mTimesTampSent = message.getTsSend();
        mTimesTampDelivered = message.getTsDeliveried();
        mTimesTampDisplayed = message.getTsDisplayed();
        mDeliveryExpireation = (int) message.getDeliveriedExpiration();
        mExpiredDelivery = message.getExpiredDelivery();
        mTransferred = message.getTransfered();
        mFileSize = message.getFileSize();
        mFileIcon = message.getIcon();
        mUploadId = message.getUploadTid();
        mDownloadUri = message.getDownloadUri();
        mFileIconMimeType = message.getIconMimeType();
        mFileIconExpiration = message.getIconExpiration();
        mFileExpireation = message.getFileExpiration();
        mFileIconDownloadUri = message.getIconUri();
        mFileIconSize = message.getIconSize();
        mConversationId = message.getConversationId();

    }

    public long getChatId() {
        return mChatId;
    }

    /**
     * When no contact is stored, logs through GroupParticipant.logMissingSender and returns a
     * fixed placeholder string, so this getter never returns null.
     */
    public String getContact() {
        if (mContact == null) {
            GroupParticipant.logMissingSender();
            return "ʼUNKNOWN_SENDER!ʼ";
        }
        return mContact;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public int getDeliveryExpireation() {
        return mDeliveryExpireation;
    }

    public int getDirection() {
        return mDirection;
    }

    public int getDisposition() {
        return mDisposition;
    }

    public String getDownloadUri() {
        return mDownloadUri;
    }

    public int getExpiredDelivery() {
        return mExpiredDelivery;
    }

    public String getFile() {
        return mFile;
    }

    public long getFileExpireation() {
        return mFileExpireation;
    }

    public String getFileIcon() {
        return mFileIcon;
    }

    public String getFileIconDownloadUri() {
        return mFileIconDownloadUri;
    }

    public long getFileIconExpiration() {
        return mFileIconExpiration;

    }

    public String getFileIconMimeType() {
        return mFileIconMimeType;
    }

    public int getFileIconSize() {
        return mFileIconSize;
    }

    public String getFileName() {
        return mFileName;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public String getFtId() {
        return mFtId;
    }

    public long getId() {
        return mId;
    }

    /**
     * Special cases are checked first, and each needs both the state and the reason code to match.
     * Otherwise the result is mState, plus 100 for incoming transfers: an incoming transfer whose
     * state int is 5 gives 105, and an outgoing one gives 5.
     */
    public int getMessageDataStatus() {
        if (mState == FileTransfer.State.ABORTED.toInt()
                && mReasonCode == FileTransfer.ReasonCode.ABORTED_BY_REMOTE.toInt()) {
            // An abort by the remote side returns the literal 114 when incoming and
            // UiConstants.ABORTED_BY_REMOTE otherwise.
            if (mDirection == RcsService.Direction.INCOMING.toInt()) {
                return 114;
            }
            return UiConstants.ABORTED_BY_REMOTE;
        }
        if (mState == FileTransfer.State.PAUSED.toInt()
                && mReasonCode == FileTransfer.ReasonCode.PAUSED_BY_SYSTEM.toInt()) {
            // An incoming transfer paused by the system is reported as FAILED in the incoming
            // range (FAILED plus 100); an outgoing one keeps its paused state.
            if (mDirection == RcsService.Direction.INCOMING.toInt()) {
                return FileTransfer.State.FAILED.toInt() + 100;
            }
            return mState;
        }
        if (mDirection == RcsService.Direction.INCOMING.toInt()) {
            return mState + 100;
        }
        return mState;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getMsgId() {
        return mMsgId;
    }

    /**
     * Returns the constant 4 whatever mProtocol holds. mProtocol is only carried through the
     * cursor, spam and Parcel paths.
     */
    @Override
    public int getProtocol() {
        return 4;
    }

    public int getReadStatus() {
        return mReadStatus;
    }

    public int getReasonCode() {
        return mReasonCode;
    }

    public int getState() {
        return mState;
    }

    public long getTimesTamp() {
        return mTimesTamp;
    }

    public long getTimesTampDelivered() {
        return mTimesTampDelivered;
    }

    public long getTimesTampDisplayed() {
        return mTimesTampDisplayed;
    }

    public long getTimesTampSent() {
        return mTimesTampSent;
    }

    /**
     * Returns the same value as getTimesTamp, through the BaseMessage contract.
     */
    @Override
    public long getTimestampInMillis() {
        return mTimesTamp;
    }

    public int getTransferred() {
        return mTransferred;
    }

    public String getUploadId() {
        return mUploadId;
    }

    @Override
    public String getUri() {
        return mUri;
    }

    /**
     * The only setter; it changes mChatId in memory without touching the stored row.
     */
    public void setChatId(long chatId) {
        mChatId = chatId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in FileTransferMessage(Parcel) exactly: mUri
     * first, then the fields in getProjection order. Adding a field to one side only shifts every
     * later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUri);
        dest.writeString(mFtId);
        dest.writeLong(mId);
        dest.writeString(mContact);
        dest.writeString(mFile);
        dest.writeString(mFileName);
        dest.writeLong(mChatId);
        dest.writeInt(mProtocol);
        dest.writeString(mMsgId);
        dest.writeString(mMimeType);
        dest.writeInt(mState);
        dest.writeInt(mReasonCode);
        dest.writeInt(mReadStatus);
        dest.writeInt(mDisposition);
        dest.writeInt(mDirection);
        dest.writeLong(mTimesTamp);
        dest.writeLong(mTimesTampSent);
        dest.writeLong(mTimesTampDelivered);
        dest.writeLong(mTimesTampDisplayed);
        dest.writeInt(mDeliveryExpireation);
        dest.writeInt(mExpiredDelivery);
        dest.writeInt(mTransferred);
        dest.writeLong(mFileSize);
        dest.writeString(mFileIcon);
        dest.writeString(mUploadId);
        dest.writeString(mDownloadUri);
        dest.writeString(mFileIconMimeType);
        dest.writeLong(mFileIconExpiration);
        dest.writeLong(mFileExpireation);
        dest.writeString(mFileIconDownloadUri);
        dest.writeInt(mFileIconSize);
        dest.writeString(mConversationId);

    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<FileTransferMessage> CREATOR
            = new Parcelable.Creator<FileTransferMessage>() {
        @Override
        public FileTransferMessage createFromParcel(Parcel source) {
            return new FileTransferMessage(source);
        }

        @Override
        public FileTransferMessage[] newArray(int size) {
            return new FileTransferMessage[size];
        }
    };

    /**
     * Reads the values in the same order writeToParcel wrote them, so mUri survives the round trip
     * even though it is not a provider column.
     */
    public FileTransferMessage(Parcel in) {
        mUri = in.readString();
        mFtId = in.readString();
        mId = in.readLong();
        mContact = in.readString();
        mFile = in.readString();
        mFileName = in.readString();
        mChatId = in.readLong();
        mProtocol = in.readInt();
        mMsgId = in.readString();
        mMimeType = in.readString();
        mState = in.readInt();
        mReasonCode = in.readInt();
        mReadStatus = in.readInt();
        mDisposition = in.readInt();
        mDirection = in.readInt();
        mTimesTamp = in.readLong();
        mTimesTampSent = in.readLong();
        mTimesTampDelivered = in.readLong();
        mTimesTampDisplayed = in.readLong();
        mDeliveryExpireation = in.readInt();
        mExpiredDelivery = in.readInt();
        mTransferred = in.readInt();
        mFileSize = in.readLong();
        mFileIcon = in.readString();
        mUploadId = in.readString();
        mDownloadUri = in.readString();
        mFileIconMimeType = in.readString();
        mFileIconExpiration = in.readLong();
        mFileExpireation = in.readLong();
        mFileIconDownloadUri = in.readString();
        mFileIconSize = in.readInt();
        mConversationId = in.readString();

    }
}
