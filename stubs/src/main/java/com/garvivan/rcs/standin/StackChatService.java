// Stand-in for the chat service of the RCS stack app (com.garvivan.rcs), which can't be had here:
// the binder that ChatService binds, with its one-to-one and group chats (see RcsStack).
package com.garvivan.rcs.standin;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.garvivan.services.rcs.ICommonServiceConfiguration;
import com.garvivan.services.rcs.chat.Geoloc;
import com.garvivan.services.rcs.chat.GroupChat;
import com.garvivan.services.rcs.chat.IChatMessage;
import com.garvivan.services.rcs.chat.IChatService;
import com.garvivan.services.rcs.chat.IChatServiceConfiguration;
import com.garvivan.services.rcs.chat.IGroupChat;
import com.garvivan.services.rcs.chat.IGroupChatListener;
import com.garvivan.services.rcs.chat.IOneToOneChat;
import com.garvivan.services.rcs.chat.IOneToOneChatListener;
import com.garvivan.services.rcs.constant.Message;
import com.garvivan.services.rcs.contact.ContactId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StackChatService extends IChatService.Stub {

    public final RcsStack mStack;

    public String mAlias = "";
    public boolean mComposingSupported = true;
    public boolean mDeliveryReports = true;
    public boolean mDisplayReports = true;

    public StackChatService(RcsStack stack) {
        mStack = stack;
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
    public IChatServiceConfiguration getConfiguration() {
        return new IChatServiceConfiguration.Stub() {
            @Override
            public String getAlias() {
                return mAlias;
            }

            @Override
            public void setAlias(String alias) {
                mAlias = alias;
            }

            @Override
            public int getGroupChatMaxParticipants() {
                return mStack.getIntSetting("MaxClosedGroupChatParticipants");
            }

            @Override
            public int getOpenGroupChatMaxParticipants() {
                return mStack.getIntSetting("MaxChatParticipants");
            }

            @Override
            public int getOneToOneChatMessageMaxLength() {
                return 8192;
            }

            @Override
            public int getGroupChatMessageMaxLength() {
                return 8192;
            }

            @Override
            public boolean isComposingStatusSupported() {
                return mComposingSupported;
            }

            @Override
            public void setComposingStatusSupported(boolean supported) {
                mComposingSupported = supported;
            }

            @Override
            public boolean isRespondToDeliveryReportsEnabled() {
                return mDeliveryReports;
            }

            @Override
            public void setRespondToDeliveryReports(boolean enable) {
                mDeliveryReports = enable;
            }

            @Override
            public boolean isRespondToDisplayReportsEnabled() {
                return mDisplayReports;
            }

            @Override
            public void setRespondToDisplayReports(boolean enable) {
                mDisplayReports = enable;
            }

            @Override
            public boolean isGroupChatSupported() {
                return true;
            }
        };
    }

    @Override
    public IGroupChat initiateGroupChat(long threadId, List<ContactId> contacts, String subject) {
        long chatId = threadId >= 0 ? threadId : mStack.mNextThreadId++;
        StringBuilder participants = new StringBuilder();
        for (ContactId contact : contacts) {
            if (participants.length() > 0) {
                participants.append(',');
            }
            participants.append(contact).append('=')
                    .append(GroupChat.ParticipantStatus.CONNECTED.toInt());
        }
        ContentValues values = new ContentValues();
        values.put("chat_id", chatId);
        values.put("subject", subject);
        values.put("type", GroupChat.GroupChatType.OPENED.toInt());
        values.put("chairman", mStack.mAccount.toString());
        values.put("participants", participants.toString());
        values.put("state", GroupChat.State.STARTED.ordinal());
        values.put("reason_code", GroupChat.ReasonCode.UNSPECIFIED.ordinal());
        values.put("timestamp", System.currentTimeMillis());
        mStack.mDb.insertWithOnConflict("groupchat", null, values,
                android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
        return new StackGroupChat(chatId);
    }

    @Override
    public IOneToOneChat getOneToOneChat(long threadId, ContactId contact) {
        mStack.mThreads.put(contact.toString(), threadId);
        return new StackOneToOneChat(threadId, contact);
    }

    @Override
    public IGroupChat getGroupChat(long threadId) {
        try (Cursor cursor = mStack.mDb.query("groupchat", new String[] {"chat_id"},
                "chat_id = ?", new String[] {String.valueOf(threadId)}, null, null, null)) {
            return cursor.moveToFirst() ? new StackGroupChat(threadId) : null;
        }
    }

    @Override
    public IGroupChat getGroupChatByNumbers(String subject, List<ContactId> contacts) {
        return initiateGroupChat(-1, contacts, subject);
    }

    @Override
    public void resendMessage(long threadId, long messageId) {
        try (Cursor cursor = mStack.mDb.query("chatmessage", new String[] {"contact"},
                "_id = ?", new String[] {String.valueOf(messageId)}, null, null, null)) {
            if (cursor.moveToFirst()) {
                String contact = cursor.getString(0);
                mStack.mHandler.post(() -> mStack.updateChatStatus(messageId, threadId, contact,
                        RcsStack.TYPE_CHAT, Message.Status.SENT));
            }
        }
    }

    @Override
    public void markMessageAsRead(long messageId) {
        ContentValues values = new ContentValues();
        values.put("read_status", 1);
        mStack.mDb.update("chatmessage", values, "_id = ?", new String[] {String.valueOf(messageId)});
    }

    @Override
    public void markMessageAsReadByThread(long threadId) {
        ContentValues values = new ContentValues();
        values.put("read_status", 1);
        mStack.mDb.update("chatmessage", values, "chat_id = ?",
                new String[] {String.valueOf(threadId)});
    }

    @Override
    public void addEventListener3(IGroupChatListener listener) {
        // events reach the client as broadcasts
    }

    @Override
    public void removeEventListener3(IGroupChatListener listener) {
    }

    @Override
    public void addEventListener2(IOneToOneChatListener listener) {
    }

    @Override
    public void removeEventListener2(IOneToOneChatListener listener) {
    }

    @Override
    public int getServiceVersion() {
        return 1;
    }

    @Override
    public IChatMessage getChatMessage(String messageId) {
        try (Cursor cursor = mStack.mDb.query("chatmessage", new String[] {"_id"}, "msg_id = ?",
                new String[] {messageId}, null, null, null)) {
            return cursor.moveToFirst() ? new StackChatMessage(cursor.getLong(0)) : null;
        }
    }

    @Override
    public ICommonServiceConfiguration getCommonConfiguration() {
        return new StackCommonConfiguration(mStack);
    }

    @Override
    public boolean isAllowedToInitiateGroupChat() {
        return mStack.mRegistered;
    }

    @Override
    public boolean isAllowedToInitiateGroupChat2(ContactId contact) {
        return mStack.mRegistered;
    }

    @Override
    public void deleteOneToOneChats() {
        mStack.mDb.delete("chatmessage", "chat_id NOT IN (SELECT chat_id FROM groupchat)", null);
    }

    @Override
    public void deleteGroupChats() {
        mStack.mDb.delete("chatmessage", "chat_id IN (SELECT chat_id FROM groupchat)", null);
        mStack.mDb.delete("groupchat", null, null);
    }

    @Override
    public void deleteOneToOneChat(ContactId contact) {
        mStack.mDb.delete("chatmessage", "contact = ?", new String[] {contact.toString()});
    }

    @Override
    public void deleteChat(long threadId) {
        mStack.mDb.delete("chatmessage", "chat_id = ?", new String[] {String.valueOf(threadId)});
    }

    @Override
    public void deleteChats(long[] threadIds) {
        for (long threadId : threadIds) {
            deleteChat(threadId);
        }
    }

    @Override
    public void deleteGroupChat(long threadId) {
        deleteChat(threadId);
        mStack.mDb.delete("groupchat", "chat_id = ?", new String[] {String.valueOf(threadId)});
    }

    @Override
    public void deleteMessage(long messageId) {
        mStack.mDb.delete("chatmessage", "_id = ?", new String[] {String.valueOf(messageId)});
    }

    @Override
    public void clearMessageDeliveryExpiration(List<String> messageIds) {
        ContentValues values = new ContentValues();
        values.put("expired_delivery", 0);
        for (String msgId : messageIds) {
            mStack.mDb.update("chatmessage", values, "msg_id = ?", new String[] {msgId});
        }
    }

    @Override
    public void throwToSpam(List<String> messageIds) {
        // the stand-in keeps no spam folder of messages
    }

    @Override
    public void recoverFromSpam(List<String> messageIds) {
    }

    /** A message of the chat log, by its row id. */
    public static class StackChatMessage extends IChatMessage.Stub {
        public final long mId;

        public StackChatMessage(long id) {
            mId = id;
        }

        @Override
        public long getId() {
            return mId;
        }
    }

    public class StackOneToOneChat extends IOneToOneChat.Stub {
        public final long mThreadId;
        public final ContactId mContact;

        public StackOneToOneChat(long threadId, ContactId contact) {
            mThreadId = threadId;
            mContact = contact;
        }

        @Override
        public boolean isAlive() {
            return mStack.mRegistered;
        }

        @Override
        public ContactId getRemoteContact() {
            return mContact;
        }

        @Override
        public long getChatId() {
            return mThreadId;
        }

        @Override
        public void accept() {
        }

        @Override
        public void reject() {
        }

        @Override
        public void openChat() {
        }

        @Override
        public IChatMessage sendMessage(long threadId, String text) {
            return new StackChatMessage(mStack.sendChatMessage(threadId, mContact.toString(), text,
                    "text/plain", false));
        }

        @Override
        public IChatMessage sendMessage2(long threadId, Geoloc geoloc) {
            String body = geoloc.mLabel + "," + geoloc.mLatitude + "," + geoloc.mLongitude;
            return new StackChatMessage(mStack.sendChatMessage(threadId, mContact.toString(), body,
                    "application/vnd.gsma.rcspushlocation+xml", false));
        }

        @Override
        public boolean isAllowedToSendMessage() {
            return mStack.mRegistered;
        }

        @Override
        public void setComposingStatus(boolean status) {
            mStack.mComposing.put(mThreadId, status);
        }

        @Override
        public IChatMessage sendChatbotResponse(String text, String rcsAct) {
            return new StackChatMessage(mStack.sendChatMessage(mThreadId, mContact.toString(),
                    rcsAct, "application/vnd.gsma.botsuggestion.response.v1.0+json", false));
        }

        @Override
        public void sendChatbotSharedData(String text) {
            mStack.insertChatMessage(mThreadId, mContact.toString(), text,
                    "application/vnd.gsma.botsharedclientdata.v1.0+json", 1,
                    Message.Status.SENT.toInt());
        }
    }

    public class StackGroupChat extends IGroupChat.Stub {
        public final long mChatId;

        public StackGroupChat(long chatId) {
            mChatId = chatId;
        }

        private Cursor row(String... columns) {
            Cursor cursor = mStack.mDb.query("groupchat", columns, "chat_id = ?",
                    new String[] {String.valueOf(mChatId)}, null, null, null);
            cursor.moveToFirst();
            return cursor;
        }

        private void update(ContentValues values) {
            mStack.mDb.update("groupchat", values, "chat_id = ?",
                    new String[] {String.valueOf(mChatId)});
        }

        @Override
        public long getChatId() {
            return mChatId;
        }

        @Override
        public int getType() {
            try (Cursor cursor = row("type")) {
                return cursor.getInt(0);
            }
        }

        @Override
        public int getState() {
            try (Cursor cursor = row("state")) {
                return cursor.getInt(0);
            }
        }

        @Override
        public int getReasonCode() {
            try (Cursor cursor = row("reason_code")) {
                return cursor.getInt(0);
            }
        }

        @Override
        public ContactId getChairman() {
            try (Cursor cursor = row("chairman")) {
                return new ContactId(cursor.getString(0));
            }
        }

        private Map<String, Integer> participants() {
            Map<String, Integer> result = new HashMap<>();
            try (Cursor cursor = row("participants")) {
                String value = cursor.getString(0);
                if (!TextUtils.isEmpty(value)) {
                    for (String pair : value.split(",")) {
                        String[] parts = pair.split("=");
                        result.put(parts[0], Integer.parseInt(parts[1]));
                    }
                }
            }
            return result;
        }

        private void setParticipants(Map<String, Integer> participants) {
            StringBuilder value = new StringBuilder();
            for (Map.Entry<String, Integer> entry : participants.entrySet()) {
                if (value.length() > 0) {
                    value.append(',');
                }
                value.append(entry.getKey()).append('=').append(entry.getValue());
            }
            ContentValues values = new ContentValues();
            values.put("participants", value.toString());
            update(values);
        }

        @Override
        public Map getParticipants() {
            Map<ContactId, Integer> result = new HashMap<>();
            for (Map.Entry<String, Integer> entry : participants().entrySet()) {
                result.put(new ContactId(entry.getKey()), entry.getValue());
            }
            return result;
        }

        @Override
        public boolean isDismiss() {
            return getState() == GroupChat.State.ABANDONED.ordinal();
        }

        @Override
        public IChatMessage sendMessage(long threadId, String text) {
            return new StackChatMessage(mStack.sendChatMessage(threadId, null, text, "text/plain",
                    true));
        }

        @Override
        public IChatMessage sendMessage2(long threadId, Geoloc geoloc) {
            String body = geoloc.mLabel + "," + geoloc.mLatitude + "," + geoloc.mLongitude;
            return new StackChatMessage(mStack.sendChatMessage(threadId, null, body,
                    "application/vnd.gsma.rcspushlocation+xml", true));
        }

        @Override
        public void setComposingStatus(boolean status) {
            mStack.mComposing.put(mChatId, status);
        }

        @Override
        public void inviteParticipants(List<ContactId> contacts) {
            Map<String, Integer> participants = participants();
            for (ContactId contact : contacts) {
                participants.put(contact.toString(), GroupChat.ParticipantStatus.CONNECTED.toInt());
            }
            setParticipants(participants);
        }

        @Override
        public void kickoutParticipants(List<ContactId> contacts) {
            Map<String, Integer> participants = participants();
            for (ContactId contact : contacts) {
                participants.remove(contact.toString());
            }
            setParticipants(participants);
        }

        @Override
        public void setSubjectAndIcon(String subject, Uri icon) {
            ContentValues values = new ContentValues();
            if (subject != null) {
                values.put("subject", subject);
            }
            if (icon != null) {
                values.put("icon", icon.toString());
            }
            if (values.size() > 0) {
                update(values);
            }
            if (subject != null) {
                mStack.notifyGroupChanged(mChatId, RcsStack.GROUP_EVENT_SUBJECT, subject, null);
            }
            if (icon != null) {
                mStack.notifyGroupChanged(mChatId, RcsStack.GROUP_EVENT_ICON, null, icon.toString());
            }
        }

        @Override
        public void setAdministrator(ContactId contact) {
            ContentValues values = new ContentValues();
            values.put("chairman", contact.toString());
            update(values);
        }

        @Override
        public void leave(boolean deleteHistory) {
            ContentValues values = new ContentValues();
            values.put("state", GroupChat.State.ABANDONED.ordinal());
            values.put("reason_code", GroupChat.ReasonCode.ABORTED_BY_USER.ordinal());
            update(values);
            if (deleteHistory) {
                deleteChat(mChatId);
            }
        }
    }
}
