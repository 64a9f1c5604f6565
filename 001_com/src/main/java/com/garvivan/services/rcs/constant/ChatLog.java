package com.garvivan.services.rcs.constant;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.contact.ContactUtil;
import com.garvivan.services.rcs.exception.RcsPermissionDeniedException;

import java.util.HashMap;
import java.util.Map;

/**
 * Content URIs of the stack's chat log and the parsing of its stored values.
 */
public final class ChatLog {

    public static final class Message {
        public static final Uri CONTENT_URI = Uri.parse("content://com.garvivan.rcs.chat/chatmessage");
    }

    public static final class GroupChat {
        public static final Uri CONTENT_URI = Uri.parse("content://com.garvivan.rcs.chat/groupchat");

        /**
         * Parses the participants column, stored as "contact=status" pairs joined by commas, into
         * each contact and its status.
         */
        public static Map<ContactId, com.garvivan.services.rcs.chat.GroupChat.ParticipantStatus> getParticipants(
                Context context, String participants) throws RcsPermissionDeniedException {
            Map<ContactId, com.garvivan.services.rcs.chat.GroupChat.ParticipantStatus> result =
                    new HashMap<>();
            // A null or empty column gives an empty map, without touching ContactUtil or the SIM.
            if (TextUtils.isEmpty(participants)) {
                return result;
            }
            ContactUtil contactUtil = ContactUtil.getInstance(context);
            // Example: "+15551234567=1,+15557654321=2" gives two entries. A pair without '='
            // throws ArrayIndexOutOfBoundsException, and a non-numeric status throws
            // NumberFormatException. A repeated contact keeps its last status.
            for (String pair : participants.split(",")) {
                String[] parts = pair.split("=");
                // formatContact throws IllegalArgumentException for a contact that is not a phone
                // number. That aborts the whole parse, with no partial map.
                result.put(contactUtil.formatContact(parts[0]),
                        com.garvivan.services.rcs.chat.GroupChat.ParticipantStatus
                                .valueOf(Integer.parseInt(parts[1])));
            }
            return result;
        }
    }
}
