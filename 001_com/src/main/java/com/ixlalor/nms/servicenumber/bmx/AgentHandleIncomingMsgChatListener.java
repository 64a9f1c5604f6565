/*
 * Saves incoming chat messages to MessageStore and acknowledges them, but holds back voice, image
 * and video messages until their attachment download completes. onReceive drops typing notices,
 * parks media messages in mPendingMap by id, and saves the rest at once. The download callback
 * then saves a parked message when status 101 arrives, or drops it on 102. Ids completed that way
 * go into mDownloadedSet, so a redelivered copy is saved directly instead of waiting again, and
 * callbacks for ids never parked go to AttachmentDownloader.
 */
package com.ixlalor.nms.servicenumber.bmx;

import android.text.TextUtils;
import android.util.LongSparseArray;

import base.common.messaging.bmx.BmxContext;
import base.common.messaging.bmx.store.AttachmentDownloader;
import base.common.messaging.bmx.store.MessageStore;

import com.ixlalor.nms.servicenumber.utils.Utilities;

import im.floo.floolib.BMXErrorCode;
import im.floo.floolib.BMXMessage;
import im.floo.floolib.BMXMessageList;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentHandleIncomingMsgChatListener extends AgentChatListener {
    /**
     * Media messages waiting for their attachment, keyed by msgId; an entry leaves on status 101
     * or 102.
     */
    public LongSparseArray<BMXMessage> mPendingMap = new LongSparseArray<>();
    /**
     * Ids whose download finished through mPendingMap. onReceive removes an id the first time it
     * sees it again, so each completion lets one repeat delivery skip the wait.
     */
    public HashSet<Long> mDownloadedSet = new HashSet<>();

    public AgentHandleIncomingMsgChatListener() {
        super(AgentChatType.HANDLE_INCOMING_MSG);
    }

    public static String getExtension(BMXMessage message) {
        if (null == message) return "";
        return message.extension();
    }

    /**
     * Returns null when the extension is not valid JSON, including the empty string given for a
     * null message, so callers must null-check.
     */
    public static JSONObject getExtensionJsonObject(BMXMessage message) {
        final String extensionString = getExtension(message);

        JSONObject object = null;
        try {
            object = new JSONObject(extensionString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public static boolean isHaveExtension(BMXMessage message) {
        if (null == message) return false;
        return !TextUtils.isEmpty(getExtension(message));
    }

    /**
     * A message counts as typing only when its extension parses as a JSON object holding the
     * INPUT_STATUS key, e.g. {"input_status":1}; such messages are never stored.
     */
    public static boolean isTyping(BMXMessage message) {
        if (!isHaveExtension(message)) {
            return false;
        }

        JSONObject extensionObject = getExtensionJsonObject(message);

        return extensionObject != null && extensionObject.has(BmxConstants.INPUT_STATUS);
    }

    public static final int DOWNLOAD_COMPLETE = 101;

    /**
     * Stores before sending the delivered ack, so the ack goes out only after the store call has
     * returned.
     */
    private void save(BMXMessage message) {
        if (null == message) return;

        MessageStore.saveMessage(BmxContext.getContext(), message);
        BmxSdkMgr.getInstance().sendMessageDeliveredAck(message);
    }

    /**
     * Statuses 101 and 102 end a download; any other status is only logged as progress.
     */
    @Override
    public void onAttachmentDownloadByUrlStatusChanged(long msgId, BMXErrorCode errorCode, int status) {
        super.onAttachmentDownloadByUrlStatusChanged(msgId, errorCode, status);
        BMXMessage message = mPendingMap.get(msgId);

        if (message != null) {
            if (status == DOWNLOAD_COMPLETE) {
                Utilities.logD("IncomingMsg", "%s download complete, save to DB...", Utilities.bmxMsgToString(message), errorCode);
                mDownloadedSet.add(msgId);
                save(message);
                mPendingMap.remove(msgId);
            } else if (status == 102) {
                Utilities.logD("IncomingMsg", "%s download error, errorCode=%s", Utilities.bmxMsgToString(message), errorCode);
                mPendingMap.remove(msgId);
            } else {
                Utilities.logD("IncomingMsg", "%s download %d", Utilities.bmxMsgToString(message), status);
            }
        } else {
            // Ids not in mPendingMap belong to downloads started elsewhere; their outcome goes to
            // AttachmentDownloader as 0 for done and -1 for failure.
            if (status == DOWNLOAD_COMPLETE) {
                AttachmentDownloader.getInstance().updateDownload(msgId, 0);
                Utilities.logD("AttachmentDownload", "%s download complete.", msgId, errorCode);
            } else if (status == 102) {
                AttachmentDownloader.getInstance().updateDownload(msgId, -1);
                Utilities.logD("AttachmentDownload", "%s download error, errorCode=%s", msgId, errorCode);
            } else {
                Utilities.logD("AttachmentDownload", "%s download %d", msgId, status);
            }
        }
    }

    /**
     * Messages are handled in list order, each on its own, so a typing notice or a parked media
     * message does not stop the rest from being saved.
     */
    @Override
    public void onReceive(BMXMessageList msgList) {
        if (null == msgList || msgList.isEmpty()) return;

        Utilities.logD("IncomingMsg", "onReceive(): size=%d", msgList.size());

        for (int i = 0; i < msgList.size(); ++i) {
            BMXMessage message = msgList.get(i);

            if (isTyping(message)) {
                Utilities.logD("IncomingMsg", "onReceive(): %02d. %s pass as typing!!!", i + 1, Utilities.bmxMsgToString(message));
                continue;
            }

            // Only Voice, Image and Video wait; any other content type falls through the switch
            // and is saved immediately.
            if (!mDownloadedSet.contains(message.msgId())) {
                switch (message.contentType()) {
                    case Voice:
                    case Image:
                    case Video:
                        mPendingMap.put(message.msgId(), message);
                        Utilities.logD("IncomingMsg", "onReceive(): %02d. %s waiting download...", i + 1, Utilities.bmxMsgToString(message));
                        continue;
                }
            } else {
                // A message already downloaded through the pending path is saved again here and
                // its id is forgotten, so a third delivery of a media message would be parked once
                // more.
                mDownloadedSet.remove(message.msgId());
                Utilities.logD("IncomingMsg", "onReceive(): %02d. %s duplicate, it's downloading...", i + 1, Utilities.bmxMsgToString(message));
            }

            Utilities.logD("IncomingMsg", "onReceive(): %02d. %s save to DB...", i + 1, Utilities.bmxMsgToString(message));
            save(message);
        }
    }

    @Override
    public void handleSignOut() {

    }
}
