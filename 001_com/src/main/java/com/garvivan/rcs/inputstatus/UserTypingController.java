/*
 * Keeps one typing tracker per conversation id in a single app-wide instance and routes events to
 * it. Screens register a listener with addConversationTyping and drop it with
 * removeConversationTyping. In between, local typing, sent and received messages, and remote
 * typing events are forwarded to the matching tracker. All entry points except the two lookup
 * methods must run on the main thread. Events for a conversation with no tracker are logged at
 * verbose level and dropped.
 */
package com.garvivan.rcs.inputstatus;

import app.log.Logger;

import android.util.Log;

import app.file.Preconditions;
import app.messaging.common.text.TextBuilder;

import java.util.HashMap;
import java.util.Map;

public class UserTypingController {
    public static final String TAG = "UserTypingController";
    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    public static UserTypingController typingManager = new UserTypingController();
    /**
     * Only the main-thread-checked methods add or remove entries.
     */
    public Map<String, ConversationUserTyping> typingMap = new HashMap<>();

    public static UserTypingController getInstance() {
        return typingManager;
    }

    /**
     * Starts or restarts the sender's 120-second typing window and shows typing.
     */
    public void onRemoteTypingActive(String conversationId, String phoneNumber) {
        Preconditions.checkMainThread();
        if (typingMap.containsKey(conversationId)) {
            ConversationUserTyping to = typingMap.get(conversationId);
            to.onRemoteTypingActive(conversationId, phoneNumber);
        } else {
            TextBuilder.log("typingMap not contain conversationId=", conversationId, Log.VERBOSE,
                    TAG);
        }
    }

    public void onRemoteTypingIdle(String conversationId, String phoneNumber) {
        Preconditions.checkMainThread();
        if (typingMap.containsKey(conversationId)) {
            ConversationUserTyping to = typingMap.get(conversationId);
            to.onRemoteTypingIdle(conversationId, phoneNumber);
        } else {
            TextBuilder.log("typingMap not contain conversationId=", conversationId, Log.VERBOSE,
                    TAG);
        }
    }

    /**
     * A local keystroke, which drives the tracker's active and idle status sending.
     */
    public void onUserTyping(String conversationId) {
        Preconditions.checkMainThread();

        if (typingMap.containsKey(conversationId)) {
            ConversationUserTyping to = typingMap.get(conversationId);
            to.onUserTyping();
        } else {
            TextBuilder.log("typingMap not contain conversationId=", conversationId, Log.VERBOSE,
                    TAG);
        }
    }

    /**
     * A received message clears the sender's typing entry.
     */
    public void onMsgReceived(String conversationId, String phoneNumber) {
        Preconditions.checkMainThread();

        if (typingMap.containsKey(conversationId)) {
            ConversationUserTyping to = typingMap.get(conversationId);
            to.onMsgReceived(conversationId, phoneNumber);
        } else {
            TextBuilder.log("typingMap not contain conversationId=", conversationId, Log.VERBOSE,
                    TAG);
        }
    }

    /**
     * Stops the repeated active status once the user has sent a message.
     */
    public void onMsgSent(String conversationId) {
        Preconditions.checkMainThread();

        if (typingMap.containsKey(conversationId)) {
            ConversationUserTyping to = typingMap.get(conversationId);
            to.onMsgSent();
        } else {
            TextBuilder.log("typingMap not contain conversationId =", conversationId,
                    Log.VERBOSE,
                    TAG);
        }
    }

    /**
     * To add the {@ConversationUserTyping} into the map if not exist.
     */
    public void addConversationTyping(String conversationId, IUserTypingListener listener) {
        /** the index 3 means "DEBUG", describes in android.util.Log class **/
        Preconditions.checkMainThread();
        Logger.log(Log.DEBUG, TAG, "addConversationTyping conversationId: " + conversationId);

        ConversationUserTyping to = null;

        // An existing tracker keeps its remote typing state, and the new listener replaces the
        // previous one for this conversation.
        if (typingMap.containsKey(conversationId)) {
            to = typingMap.get(conversationId);

            to.addListener(conversationId, listener);

        } else {
            to = new ConversationUserTyping(conversationId, listener);

            typingMap.put(conversationId, to);
        }
    }

    /**
     * remove the listener,que it will be gc when it is removed.
     */
    public void removeConversationTyping(String conversationId, IUserTypingListener listener) {
        Preconditions.checkMainThread();
        Logger.log(Log.DEBUG, TAG, "removeConversationTyping conversationId: " + conversationId);

        // Each tracker stores its listener only under its own conversation id, so removing it
        // always leaves the list empty. The tracker's remote timers are then cancelled and it is
        // dropped, and a later add starts fresh.
        if (typingMap.containsKey(conversationId)) {
            ConversationUserTyping typing = typingMap.get(conversationId);

            typing.removeListener(conversationId, listener);

            if (typing.isListenerListEmpty()) {
                typing.destory();
                typingMap.remove(conversationId);
            }

        } else {
            TextBuilder.log("typingMap not contain conversationId=", conversationId, Log.VERBOSE,
                    TAG);
        }
    }

    public boolean isTypingMapExist(String conversationId) {
        if (typingMap.containsKey(conversationId)) {
            return true;
        }

        return false;
    }

    /**
     * Newline-separated phone numbers of remote typists, or an empty string for an unknown
     * conversation.
     */
    public String getActiveInfo(String conversationId) {
        String s = "";
        if (typingMap.containsKey(conversationId)) {
            ConversationUserTyping to = typingMap.get(conversationId);
            s = to.getActiveListInfo();
        } else {
            TextBuilder.log("typingMap not contain conversationId=", conversationId, Log.VERBOSE,
                    TAG);
        }
        return s;
    }

}
