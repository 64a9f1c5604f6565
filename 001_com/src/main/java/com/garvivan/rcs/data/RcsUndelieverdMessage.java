package com.garvivan.rcs.data;

import android.database.Cursor;
import android.net.Uri;
import android.telephony.SubscriptionManager;

import app.bugle.AppContext;

import com.garvivan.services.rcs.constant.ChatLog;
import com.garvivan.services.rcs.filetransfer.FileTransferLog;

/**
 * An RCS message or file transfer of the stack's log that was not delivered in time, read so that
 * it can be sent again as SMS or MMS.
 */
public class RcsUndelieverdMessage {

    public long mId;
    public long mThreadId;
    public String mContact;
    public String mContent;
    public String mFilePath;
    public int mDirection;
    /**
     * This is the default SMS subscription when the object is made, not one read from the message.
     */
    public int mSubId = SubscriptionManager.getDefaultSmsSubscriptionId();
    public boolean mIsMedia;

    /** The chat message with this id while it still has this status; null otherwise. */
    public static RcsUndelieverdMessage getFromChat(long id, int status) {
        RcsUndelieverdMessage message = query(ChatLog.Message.CONTENT_URI,
                new String[] {"chat_id", "contact", "direction", "content"}, "status", id, status);
        if (message != null) {
            // For chat rows, column 3 holds the text. query puts it in mFilePath, so it is moved
            // to mContent and the path is cleared.
            message.mContent = message.mFilePath;
            message.mFilePath = null;
        }
        return message;
    }

    /** The file transfer with this id while it still has this state; null otherwise. */
    public static RcsUndelieverdMessage getFromFt(long id, int state) {
        RcsUndelieverdMessage message = query(FileTransferLog.CONTENT_URI,
                new String[] {"chat_id", "contact", "direction", "file"}, "state", id, state);
        if (message != null) {
            // For file transfers, column 3 stays as the file path.
            message.mIsMedia = true;
        }
        return message;
    }

    private static RcsUndelieverdMessage query(Uri uri, String[] projection, String statusColumn,
            long id, int status) {
        // The id goes in the uri path and the status is a bound argument, so a row whose status
        // has changed gives null.
        try (Cursor cursor = AppContext.getContext().getContentResolver().query(
                Uri.withAppendedPath(uri, String.valueOf(id)), projection, statusColumn + " = ?",
                new String[] {String.valueOf(status)}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            RcsUndelieverdMessage message = new RcsUndelieverdMessage();
            message.mId = id;
            // Columns are read by position, so every projection must list chat_id, contact and
            // direction, then the text or file column.
            message.mThreadId = cursor.getLong(0);
            message.mContact = cursor.getString(1);
            message.mDirection = cursor.getInt(2);
            message.mFilePath = cursor.getString(3);
            return message;
        }
    }

    public long getThreadId() {
        return mThreadId;
    }

    public String getContact() {
        return mContact;
    }

    public String getContent() {
        return mContent;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getDirection() {
        return mDirection;
    }

    public int getSubId() {
        return mSubId;
    }

    public void setIsMedia(boolean isMedia) {
        mIsMedia = isMedia;
    }
}
