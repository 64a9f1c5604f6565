// Stand-in for the file transfer service of the RCS stack app (com.garvivan.rcs), which can't be
// had here: a transfer is logged and reported transferred, then delivered, unless aborted first
// (see RcsStack).
package com.garvivan.rcs.standin;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.garvivan.services.rcs.ICommonServiceConfiguration;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.filetransfer.FileTransfer;
import com.garvivan.services.rcs.filetransfer.IFileTransfer;
import com.garvivan.services.rcs.filetransfer.IFileTransferService;
import com.garvivan.services.rcs.filetransfer.IFileTransferServiceConfiguration;
import com.garvivan.services.rcs.filetransfer.IGroupFileTransferListener;
import com.garvivan.services.rcs.filetransfer.IOneToOneFileTransferListener;
import com.garvivan.services.rcs.utils.RcsService;

import java.util.List;

public class StackFileTransferService extends IFileTransferService.Stub {

    public final RcsStack mStack;

    public boolean mAutoAccept = true;
    public boolean mAutoAcceptInRoaming;
    public int mImageResizeOption;

    public StackFileTransferService(RcsStack stack) {
        mStack = stack;
    }

    private IFileTransfer send(long threadId, String contact, Uri content, int type) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("contact", contact);
        values.put("file", content.toString());
        values.put("filename", content.getLastPathSegment());
        values.put("chat_id", threadId);
        values.put("protocol", FileTransfer.FileTransferProtocol.HTTP.toInt());
        values.put("direction", RcsService.Direction.OUTGOING.toInt());
        values.put("state", FileTransfer.State.QUEUED.toInt());
        values.put("reason_code", FileTransfer.ReasonCode.UNSPECIFIED.toInt());
        values.put("timestamp", now);
        values.put("timestamp_sent", now);
        long id = mStack.mDb.insert("filetransfer", null, values);
        mStack.mHandler.post(() -> moveOn(id, threadId, contact, type,
                FileTransfer.State.TRANSFERRED));
        mStack.mHandler.post(() -> moveOn(id, threadId, contact, type,
                FileTransfer.State.DELIVERED));
        return new Transfer(id);
    }

    /** A step of a sent transfer; one aborted meanwhile takes no further step. */
    private void moveOn(long id, long threadId, String contact, int type,
            FileTransfer.State state) {
        if (new Transfer(id).getState() != FileTransfer.State.ABORTED.toInt()) {
            setState(id, threadId, contact, type, state);
        }
    }

    private void setState(long id, long threadId, String contact, int type,
            FileTransfer.State state) {
        ContentValues values = new ContentValues();
        values.put("state", state.toInt());
        mStack.mDb.update("filetransfer", values, "_id = ?", new String[] {String.valueOf(id)});
        Intent intent = new Intent(RcsStack.ACTION_MESSAGE_STATUS_CHANGED);
        intent.putExtra("id", id);
        intent.putExtra("threadId", threadId);
        intent.putExtra("number", contact);
        intent.putExtra("messageType", type);
        intent.putExtra("status", state.toInt());
        intent.putExtra("code", 0);
        mStack.mContext.sendBroadcast(intent);
    }

    /** A transfer of the log, by its row id. */
    public class Transfer extends IFileTransfer.Stub {
        public final long mId;

        public Transfer(long id) {
            mId = id;
        }

        private int column(String name) {
            try (Cursor cursor = mStack.mDb.query("filetransfer", new String[] {name}, "_id = ?",
                    new String[] {String.valueOf(mId)}, null, null, null)) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        }

        @Override
        public long getId() {
            return mId;
        }

        @Override
        public int getState() {
            return column("state");
        }

        @Override
        public int getReasonCode() {
            return column("reason_code");
        }

        @Override
        public int getDirection() {
            return column("direction");
        }

        @Override
        public void resendTransfer() {
            try (Cursor cursor = mStack.mDb.query("filetransfer", new String[] {"chat_id",
                    "contact"}, "_id = ?", new String[] {String.valueOf(mId)}, null, null, null)) {
                if (cursor.moveToFirst()) {
                    long threadId = cursor.getLong(0);
                    String contact = cursor.getString(1);
                    mStack.mHandler.post(() -> setState(mId, threadId, contact, RcsStack.TYPE_FILE,
                            FileTransfer.State.TRANSFERRED));
                }
            }
        }

        /** The user stops the transfer under way: it is aborted at once and reported so. */
        @Override
        public void abortTransfer() {
            try (Cursor cursor = mStack.mDb.query("filetransfer", new String[] {"chat_id",
                    "contact"}, "_id = ? AND state <= ?", new String[] {String.valueOf(mId),
                    String.valueOf(FileTransfer.State.PAUSED.toInt())}, null, null, null)) {
                if (cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put("reason_code", FileTransfer.ReasonCode.ABORTED_BY_USER.toInt());
                    mStack.mDb.update("filetransfer", values, "_id = ?",
                            new String[] {String.valueOf(mId)});
                    setState(mId, cursor.getLong(0), cursor.getString(1), RcsStack.TYPE_FILE,
                            FileTransfer.State.ABORTED);
                }
            }
        }
    }

    @Override
    public boolean isServiceRegistered() {
        return mStack.mRegistered;
    }

    @Override
    public int getServiceRegistrationReasonCode() {
        return 0;
    }

    @Override
    public IFileTransferServiceConfiguration getConfiguration() {
        return new IFileTransferServiceConfiguration.Stub() {
            @Override
            public long getMaxAudioMessageDuration() {
                return 3 * 60 * 1000;
            }

            @Override
            public boolean isGroupFileTransferSupported() {
                return true;
            }

            @Override
            public int getMaxFileTransfers() {
                return 3;
            }

            @Override
            public boolean isAutoAcceptModeChangeable() {
                return true;
            }

            @Override
            public boolean isAutoAcceptEnabled() {
                return mAutoAccept;
            }

            @Override
            public void setAutoAccept(boolean autoAccept) {
                mAutoAccept = autoAccept;
            }

            @Override
            public boolean isAutoAcceptInRoamingEnabled() {
                return mAutoAcceptInRoaming;
            }

            @Override
            public void setAutoAcceptInRoaming(boolean autoAccept) {
                mAutoAcceptInRoaming = autoAccept;
            }

            @Override
            public long getWarnSize() {
                return Long.parseLong(mStack.getSetting("FtMsrpMaxSize")) / 2;
            }

            @Override
            public long getMaxSize() {
                return Long.parseLong(mStack.getSetting("FtMsrpMaxSize"));
            }

            @Override
            public long getHttpMaxSize() {
                return Long.parseLong(mStack.getSetting("MaxFileTransferSize"));
            }

            @Override
            public int getImageResizeOption() {
                return mImageResizeOption;
            }

            @Override
            public void setImageResizeOption(int imageResizeOption) {
                mImageResizeOption = imageResizeOption;
            }
        };
    }

    @Override
    public IFileTransfer getFileTransfer(long id) {
        try (Cursor cursor = mStack.mDb.query("filetransfer", new String[] {"_id"}, "_id = ?",
                new String[] {String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst() ? new Transfer(id) : null;
        }
    }

    @Override
    public IFileTransfer transferFile(long threadId, ContactId contact, Uri content,
            boolean fileIcon) {
        return send(threadId, contact.toString(), content, RcsStack.TYPE_FILE);
    }

    @Override
    public IFileTransfer transferFileToGroupChat(long threadId, Uri content, boolean fileIcon) {
        return send(threadId, null, content, RcsStack.TYPE_FILE);
    }

    @Override
    public void markFileTransferAsRead(long transferId) {
        ContentValues values = new ContentValues();
        values.put("read_status", 1);
        mStack.mDb.update("filetransfer", values, "_id = ?",
                new String[] {String.valueOf(transferId)});
    }

    @Override
    public void addEventListener2(IOneToOneFileTransferListener listener) {
        // events reach the client as broadcasts
    }

    @Override
    public void removeEventListener2(IOneToOneFileTransferListener listener) {
    }

    @Override
    public void addEventListener3(IGroupFileTransferListener listener) {
    }

    @Override
    public void removeEventListener3(IGroupFileTransferListener listener) {
    }

    @Override
    public int getServiceVersion() {
        return 1;
    }

    @Override
    public boolean isAllowedToTransferFile(ContactId contact) {
        return mStack.mRegistered;
    }

    @Override
    public boolean isAllowedToTransferFileToGroupChat(String groupChatId) {
        return mStack.mRegistered;
    }

    @Override
    public void deleteOneToOneFileTransfers() {
        mStack.mDb.delete("filetransfer", "contact IS NOT NULL", null);
    }

    @Override
    public void deleteGroupFileTransfers() {
        mStack.mDb.delete("filetransfer", "contact IS NULL", null);
    }

    @Override
    public void deleteOneToOneFileTransfers2(ContactId contact) {
        mStack.mDb.delete("filetransfer", "contact = ?", new String[] {contact.toString()});
    }

    @Override
    public void deleteGroupFileTransfers2(String chatId) {
        mStack.mDb.delete("filetransfer", "chat_id = ? AND contact IS NULL", new String[] {chatId});
    }

    @Override
    public void deleteFileTransfer(String transferId) {
        mStack.mDb.delete("filetransfer", "_id = ?", new String[] {transferId});
    }

    @Override
    public void clearFileTransferDeliveryExpiration(List<String> msgIds) {
        ContentValues values = new ContentValues();
        values.put("expired_delivery", 0);
        for (String id : msgIds) {
            mStack.mDb.update("filetransfer", values, "_id = ?", new String[] {id});
        }
    }

    @Override
    public ICommonServiceConfiguration getCommonConfiguration() {
        return new StackCommonConfiguration(mStack);
    }

    @Override
    public IFileTransfer transferFile2(long threadId, ContactId contact, Uri content,
            int fileiconState, boolean shouldBeEncrypted) {
        return transferFile(threadId, contact, content, false);
    }

    @Override
    public IFileTransfer transferFileToGroupChat2(long threadId, Uri content, int fileiconState,
            boolean shouldBeEncrypted) {
        return transferFileToGroupChat(threadId, content, true);
    }
}
