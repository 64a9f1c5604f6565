/*
 * Turns group chat rows from a cursor into RcsGroupChat objects and reports which participants
 * should be shown. load moves the cursor forward one row per call and reads each column by name,
 * so repeated calls walk the result set until it returns null. Participants are decoded from the
 * stored column through ChatLog.GroupChat.getParticipants, and getConnectedMembersSet filters that
 * map, dropping the registered account and any participant whose status is not in its list.
 */
package com.garvivan.rcs.data;

import app.log.Logger;

import android.database.Cursor;
import android.net.Uri;
import android.util.ArraySet;
import android.util.Log;

import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.messaging.common.text.TextBuilder;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.services.rcs.chat.GroupChat;
import com.garvivan.services.rcs.constant.ChatLog;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.exception.RcsPermissionDeniedException;

import java.util.Map;
import java.util.Set;

public class RcsGroupChat {

    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_ICON = "icon";
    public static final String KEY_TYPE = "type";
    public static final String KEY_CHAT_ID = "chat_id";
    public static final String KEY_CONTRIBUTION_ID = "contribution_id";
    public static final String KEY_CONVERSATION_ID = "conversation_id";
    public static final String KEY_BASECOLUMN_ID = "_id";
    public static final String KEY_PARTICIPANTS = "participants";
    public static final String KEY_TIMESTAMP = "timestamp";
    /**
     * Content URI of the group chat table; PROJECTION_GC_INFO lists the columns a query should
     * return for load.
     */
    public static final Uri GROUP_CHAT_URI = ChatLog.GroupChat.CONTENT_URI;
    /**
     * load looks up columns by name, so the order here does not matter. Every name load reads, all
     * except KEY_CHAT_ID, must be present in the cursor, or getColumnIndexOrThrow throws
     * IllegalArgumentException.
     */
    public static final String[] PROJECTION_GC_INFO = new String[]{
            KEY_CHAT_ID,
            KEY_PARTICIPANTS,
            KEY_SUBJECT,
            KEY_ICON,
            KEY_TYPE,
            KEY_CONVERSATION_ID,
            KEY_CONTRIBUTION_ID,
            KEY_BASECOLUMN_ID,
            KEY_TIMESTAMP
    };

    public long mId;
    public long mTimestamp;
    public String mSubject;
    public String mIcon;
    public String mConversationId;
    public String mContributionId;
    public GroupChat.GroupChatType mType;
    /**
     * Keyed by contact. It stays null when decoding the participants failed with a permission
     * error.
     */
    public Map<ContactId, GroupChat.ParticipantStatus> mParticipants;

    /**
     * Calls moveToNext before reading, so a freshly queried cursor yields its first row on the
     * first call. Once past the last row, it returns null.
     */
    public static RcsGroupChat load(Cursor cursor) {
        if (!cursor.moveToNext()) {
            return null;
        }
        RcsGroupChat groupChat = new RcsGroupChat();
        groupChat.mTimestamp = cursor.getLong(cursor
                .getColumnIndexOrThrow(KEY_TIMESTAMP));
        groupChat.mSubject = cursor.getString(cursor
                .getColumnIndexOrThrow(KEY_SUBJECT));
        groupChat.mIcon = cursor.getString(cursor
                .getColumnIndexOrThrow(KEY_ICON));
        groupChat.mContributionId = cursor.getString(cursor
                .getColumnIndexOrThrow(KEY_CONTRIBUTION_ID));
        groupChat.mConversationId = cursor.getString(cursor
                .getColumnIndexOrThrow(KEY_CONVERSATION_ID));
        groupChat.mId = cursor.getLong(cursor
                .getColumnIndexOrThrow(KEY_BASECOLUMN_ID));
        groupChat.mType = GroupChat.GroupChatType.valueOf(cursor
                .getInt(cursor.getColumnIndexOrThrow(KEY_TYPE)));
        // On a permission error the failure is only logged and mParticipants stays null.
        // getConnectedMembersSet() then returns an empty set.
        try {
            groupChat.mParticipants = ChatLog.GroupChat
                    .getParticipants(((AppContext) AppHolder.instance).context, cursor.getString(cursor
                            .getColumnIndexOrThrow(KEY_PARTICIPANTS)));
        } catch (RcsPermissionDeniedException e) {
            Logger.error("RCS_TAG", "getParticipants error", e);
        }
        return groupChat;
    }

    /**
     * Returns the numbers as ContactId.toString() strings. Example: for {self: CONNECTED, A:
     * INVITED, B: null}, only A's string is returned. Self is skipped through equals, so if
     * getRegisterAccount returns null, no entry matches and self is not removed.
     */
    public Set<String> getConnectedMembersSet() {
        Set<String> rstSet = new ArraySet<>();
        if (mParticipants == null) {
            return rstSet;
        }
        ContactId self = RcsApiInitController.getRegisterAccount();
        for (ContactId number : mParticipants.keySet()) {
            if (number.equals(self)) {
                continue;
            }
            GroupChat.ParticipantStatus participantStatus = mParticipants.get(number);
            if (participantStatus == GroupChat.ParticipantStatus.INVITE_QUEUED ||
                    participantStatus == GroupChat.ParticipantStatus.INVITING ||
                    participantStatus == GroupChat.ParticipantStatus.INVITED ||
                    participantStatus == GroupChat.ParticipantStatus.CONNECTED ||
                    participantStatus == GroupChat.ParticipantStatus.DISCONNECTED ||
                    participantStatus == GroupChat.ParticipantStatus.BOOTED ||
                    participantStatus == GroupChat.ParticipantStatus.KICK_QUEUED ||
                    participantStatus == GroupChat.ParticipantStatus.KICKING) {
                rstSet.add(number.toString());
            } else {
                // Excluded participants are only logged at DEBUG with the number passed through
                // Logger.mask; a null status is logged as "null".
                TextBuilder.appendAndLog(
                        TextBuilder.start("getConnectedMembersSet number ")
                                .append(Logger.mask(number.toString()))
                                .append(" should not display, participantStatus is "),
                        participantStatus != null ? participantStatus.name() : "null",
                        Log.DEBUG, "RCS_TAG");
            }
        }
        return rstSet;
    }

    public long getId() {
        return mId;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getContributionId() {
        return mContributionId;
    }

    public String getConversationId() {
        return mConversationId;
    }

    /**
     * Returns group chat type
     *
     * @return type
     */
    public GroupChat.GroupChatType getType() {
        return mType;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * Returns participants with their status
     *
     * @return participants with their status
     */
    public Map<ContactId, GroupChat.ParticipantStatus> getParticipants() {
        // Returns the map object held in the field, so changes made by a caller also affect
        // getConnectedMembersSet. It is null in the permission-error case.
        return mParticipants;
    }
}
