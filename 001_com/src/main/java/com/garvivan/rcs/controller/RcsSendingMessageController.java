/*
 * Schedules a per-message timeout for outgoing RCS chat messages and file transfers, and when it
 * fires either falls back to SMS/MMS, marks the message failed, or marks it failed and broadcasts
 * a prompt, as chosen by a stored preference; group chats are only marked failed.
 * addSendingMessageToHandler posts a delayed Handler message keyed by type and id,
 * removeMessageFromHandler cancels it, and handleMessage on a dedicated background looper passes
 * expiry work to the ApiUtils thread pool through dealSendingMessage. The mPendingKeys map holds
 * one Long instance per type and id, shared by the add, remove and expiry paths so Handler lookups
 * find the queued message.
 */
package com.garvivan.rcs.controller;

import app.log.Logger;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.ConcurrentHashMap;

import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.messaging.model.ComponentFactory;
import app.file.AddressBook;
import app.file.PreferenceStore;

import com.garvivan.rcs.actions.FallbackMessageAction;
import com.garvivan.rcs.actions.UpdateMessageStatusAction;
import com.garvivan.rcs.data.RcsUndelieverdMessage;
import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.rcs.utils.DatabaseHelperUtils;
import com.garvivan.services.rcs.filetransfer.FileTransfer;
import com.garvivan.services.rcs.utils.RcsService;
import com.ixlalor.mms.R;

/**
 * Watches outgoing RCS messages and, when they are still queued after the delivery timeout,
 * falls back to SMS/MMS or marks them as failed.
 */
public class RcsSendingMessageController {
    /**
     * Bound to this instance's background looper; every timeout message is queued and delivered
     * here.
     */
    public Handler mHandler ;
    /**
     * Maps "msgType:dbId", such as "1:57", to the one Long used as Message.obj.
     * Handler.hasMessages and removeMessages compare obj by reference, and boxing dbId 1000 twice
     * gives two distinct Long objects, so without this shared instance a duplicate check or cancel
     * would miss the queued message.
     */
    private final ConcurrentHashMap<String, Long> mPendingKeys = new ConcurrentHashMap<>();
    public static final String TAG = "RcsSendingMessageController";

    public static RcsSendingMessageController instance;

    public RcsSendingMessageController(){
        // Timeouts are handled on this background thread rather than on the caller's looper.
        HandlerThread handlerThread = new HandlerThread("RcsSendingMessageController", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                // Messages without an obj carry no message id and are ignored.
                if (msg == null || msg.obj == null){
                    return;
                }
                Bundle data = msg.getData();
                if (data == null){
                    return;
                }
                // The "threadId" bundle entry holds the conversation id put there by
                // addSendingMessageToHandler, not a numeric thread id.
                String conversationId = data.getString("threadId");
                Logger.log(Log.INFO, TAG,"msg="+msg.what+",obj="+(long)msg.obj +"conversaationId="+conversationId);

                //handle the timeout message
                int msgType = msg.what;
                long dbId = msg.obj != null?(long)msg.obj:-1;
                // Firing ends the pending state, so the shared key entry is released before the
                // expiry work runs.
                mPendingKeys.remove(msgType + ":" + dbId, msg.obj);
                // Expiry work needs a conversation id as well; a timeout without one is dropped
                // silently.
                if (dbId != -1 && !TextUtils.isEmpty(conversationId)){
                    dealSendingMessage(conversationId, msgType, dbId);
                }
            }
        };
    }

    private void dealSendingMessage(String conversationId, int msgType, long dbId){
        // The database and preference work runs on the shared pool, keeping the handler thread
        // free for other timeouts.
        ApiUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                Context context = ((AppContext) AppHolder.instance).context;
                boolean isFileTransfer;
                int status;
                // Types 0 and 4 are chat messages looked up with the chat QUEUED status; every
                // other type is treated as a file transfer with the transfer QUEUED state.
                if (msgType == 0 || msgType == 4){
                    status = com.garvivan.services.rcs.constant.Message.Status.QUEUED.toInt();
                    isFileTransfer = false;
                }else {
                    status = FileTransfer.State.QUEUED.toInt();
                    isFileTransfer = true;
                }
                String sendFailKey = context.getString(R.string.rcs_resend_key);
                // The preference defaults to 2 when unset; the switch maps 0 to fallback, 1 to
                // fallback only when not roaming, 2 to fail and prompt, and 3 to fail only, while
                // any other value matches no case and nothing happens.
                int fallbackSettings = PreferenceStore.getInstance().getInt(sendFailKey, 2);
                long threadId = DatabaseHelperUtils.getThreadIdFromConversationId(ComponentFactory.current().getSession(), conversationId);
                // A group chat found for the thread forces 3, so group messages are only marked
                // failed and get no fallback.
                if (ApiUtils.getGroupChatByThreadId(threadId) != null){
                    fallbackSettings = 3;
                }
                switch (fallbackSettings){
                    case 2:
                        RcsUndelieverdMessage rcsUndelieverdMessage = null;
                        if (isFileTransfer){
                            rcsUndelieverdMessage = RcsUndelieverdMessage.getFromFt(dbId, status);
                        }else {
                            rcsUndelieverdMessage = RcsUndelieverdMessage.getFromChat(dbId, status);
                        }
                        // Case 2 records the failure only when the lookup returns a record, and
                        // broadcasts the prompt only when matchesAddress accepts the conversation;
                        // otherwise the failure stays with no broadcast.
                        if (rcsUndelieverdMessage == null){
                            return;
                        }
                        updateSendingMessageToFail(isFileTransfer, conversationId, dbId, threadId, msgType);
                        if (!ComponentFactory.current().matchesAddress(conversationId)){
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setAction("com.android.mms.rcs.ACTION_SENDING_TO_XMS");
                        intent.putExtra("id", dbId);
                        intent.putExtra("threadId", rcsUndelieverdMessage.getThreadId());
                        // The "filePath" extra carries the file path for transfers and the text
                        // content for chat messages under the same key.
                        if (isFileTransfer){
                            intent.putExtra("filePath", rcsUndelieverdMessage.getFilePath());
                        }else {
                            intent.putExtra("filePath", rcsUndelieverdMessage.getContent());
                        }
                        intent.putExtra("messageType", msgType);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        break;
                    case 1:
                        // When roaming, setting 1 does nothing here and this code leaves the
                        // message status untouched.
                        if (!AddressBook.getInstance().isRoaming()){
                            fallbackSendingRcs(threadId,dbId,msgType,status,isFileTransfer,conversationId);
                        }
                        break;
                    case 0:
                        fallbackSendingRcs(threadId,dbId,msgType,status,isFileTransfer,conversationId);
                        break;
                    case 3:
                        updateSendingMessageToFail(isFileTransfer, conversationId, dbId, threadId, msgType);
                        break;
                }
            }
        });
    }

    /**
     * Re-fetches the record with the same status, and only outgoing records are resent: file
     * transfers go to MMS, chat messages to SMS with their text.
     */
    private void fallbackSendingRcs(long threadId,long dbId, int msgType, int status, boolean isFileTransfer, String conversationId){
        RcsUndelieverdMessage rcsUndelieverdMessage = null;
        if (isFileTransfer){
            rcsUndelieverdMessage = RcsUndelieverdMessage.getFromFt(dbId, status);
        }else {
            rcsUndelieverdMessage = RcsUndelieverdMessage.getFromChat(dbId, status);
        }
        if (rcsUndelieverdMessage == null){
            Logger.log(Log.DEBUG,
                    TAG,
                    "fallbackSendingRcs not find fallback message, dbId=" + dbId+",msgType="+msgType+",status="+status);
            return;
        }
        if (rcsUndelieverdMessage.getDirection() == RcsService.Direction.OUTGOING.toInt()) {
            Context context = ((AppContext) AppHolder.instance).context;
            rcsUndelieverdMessage.setIsMedia(isFileTransfer);
            Logger.log(Log.DEBUG, TAG, "always send sms");
            String address = rcsUndelieverdMessage.getContact();
            int subId = rcsUndelieverdMessage.getSubId();
            if (isFileTransfer){
                fallbackToMms(threadId, dbId, msgType, Uri.parse(rcsUndelieverdMessage.getFilePath()).getPath());
            }else {
                fallbackToSms(threadId, dbId, rcsUndelieverdMessage.getContent());
            }
        }
    }

    /**
     * Returns the stored Long for this type and id, inserting the new boxed value only when none
     * exists, so concurrent callers agree on one instance.
     */
    private Long pendingKey(int msgType, long dbId){
        Long boxed = Long.valueOf(dbId);
        Long key = mPendingKeys.putIfAbsent(msgType + ":" + dbId, boxed);
        return key != null ? key : boxed;
    }

    /**
     * Lazily created; the first call builds the controller and starts its handler thread.
     */
    public  static RcsSendingMessageController getInstance(){
       if (instance == null){
           synchronized (RcsSendingMessageController.class){
               if (instance == null){
                   instance = new RcsSendingMessageController();
               }
           }
       }
       return instance;
    }

    /**
     * Chooses the file-transfer or chat FAILED value by isFileTransfer and sends it with the id,
     * type, thread id and conversation id to UpdateMessageStatusAction.
     */
    private void updateSendingMessageToFail(boolean isFileTransfer, String conversationId, long dbId, long threadId, int messageType){
        ContentValues values = new ContentValues();
        values.put("id", dbId);
        if (isFileTransfer){
            values.put("status", FileTransfer.State.FAILED.toInt());
        }else {
            values.put("status", com.garvivan.services.rcs.constant.Message.Status.FAILED.toInt());
        }
        values.put("threadId", threadId);
        values.put("messageType", messageType);
        values.put("conversationId", conversationId);
        new UpdateMessageStatusAction(values).start();
    }

    public void addSendingMessageToHandler(String conversationId, int msgType, long dbId){
        if (this.mHandler == null){
            return;
        }
        Message msg = new Message();
        msg.what = msgType;
        // The shared key, not a fresh box, is used so hasMessages below and later removal match by
        // reference.
        msg.obj = pendingKey(msgType, dbId);
        Bundle bundle = new Bundle();
        bundle.putString("threadId", conversationId);
        msg.setData(bundle);
        // An already pending timeout for the same type and key is left as is, so repeated calls
        // neither restart nor duplicate the countdown.
        boolean hasMessage = mHandler.hasMessages(msgType, msg.obj);
        if (!hasMessage){
            Logger.log(Log.INFO,
                    TAG,
                    "addSendingMessageToHandler, dbId=" + dbId+",threadId="+conversationId+",msgType="+msgType);
            // The delay is the configured RCS delivery timeout, read on each call.
            mHandler.sendMessageDelayed(msg, RcsApiInitController.getRcsMsgDeliveryTimeout());
        }
    }

    /**
     * Hands the intent's extras unchanged to the large-mode fallback action.
     */
    public void fallbackSlm(Intent i){
        new FallbackMessageAction(i.getExtras(), FallbackMessageAction.MESSAGE_TYPE_LARGE_MODE).start();
    }

    /**
     * Unlike fallbackToSms, this bundle also carries messageType and filePath.
     */
    public void fallbackToMms(long threadId, long id, int messageType, String filePath){
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putLong("threadId", threadId);
        bundle.putInt("messageType", messageType);
        bundle.putString("filePath", filePath);
        new FallbackMessageAction(bundle, FallbackMessageAction.MESSAGE_TYPE_MMS).start();
    }

    public void fallbackToSms(long threadId, long id, String content){
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putLong("threadId", threadId);
        bundle.putString("content", content);
        new FallbackMessageAction(bundle, FallbackMessageAction.MESSAGE_TYPE_SMS).start();
    }

    public void removeMessageFromHandler(int msgType, long dbId){
        if (this.mHandler == null){
            return;
        }
        // A missing entry means no timeout was registered or it already fired, so there is nothing
        // to cancel.
        Long key = mPendingKeys.remove(msgType + ":" + dbId);
        boolean hasMessage = key != null && mHandler.hasMessages(msgType, key);
        if (hasMessage){
            Logger.log(Log.INFO,
                    TAG,
                    "removeMessageFromHandler, dbId=" + dbId);
            mHandler.removeMessages(msgType, key);
        }
    }
}
