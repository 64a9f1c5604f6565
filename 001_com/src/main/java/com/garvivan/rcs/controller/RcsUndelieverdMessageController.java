/*
 * Schedules a delivery timeout for sent RCS chat messages and file transfers and, when it expires,
 * either sends an SMS fallback or broadcasts a prompt asking the UI to offer a resend, as chosen
 * by the stored resend preference. addUndelieverdMessageToHandler posts a delayed message to a
 * background looper, removeMessageFromHandler cancels it, and handleMessage passes expiry to
 * resendOrTipUser on the ApiUtils pool, which reads the settings and calls sendOrTipResendBySms.
 * The mIdTokens map supplies one Long per message id as Message.obj, shared by scheduling and
 * cancelling so Handler lookups match by reference. Group chats and setting 3 end the timeout with
 * no action.
 */
package com.garvivan.rcs.controller;

import app.log.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.messaging.model.ComponentFactory;
import app.file.AddressBook;
import app.file.PreferenceStore;

import com.garvivan.rcs.actions.FallbackMessageAction;
import com.garvivan.rcs.data.RcsUndelieverdMessage;
import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.rcs.utils.DatabaseHelperUtils;
import com.garvivan.services.rcs.filetransfer.FileTransfer;
import com.garvivan.services.rcs.utils.RcsService;
import com.ixlalor.mms.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Falls back to SMS or asks the user to resend when a sent RCS message is not delivered in time.
 */
public class RcsUndelieverdMessageController {
    public Handler mHandler ;
    public static final String TAG = "RcsUndelieverdMessageController";

    public static RcsUndelieverdMessageController instance;

    /**
     * Keyed by dbId alone, so a chat message and a file transfer with the same id share one token
     * while the Handler's what value keeps their timeouts apart; entries are never removed, so
     * every later schedule or cancel of that id reuses the same token.
     */
    private final Map<Long, Long> mIdTokens = new ConcurrentHashMap<>();

    /**
     * For dbId 500, two autoboxings give distinct Long objects, but every call here returns the
     * first one stored.
     */
    private Long idToken(long dbId){
        Long boxed = dbId;
        Long existing = mIdTokens.putIfAbsent(dbId, boxed);
        return existing != null ? existing : boxed;
    }

    public RcsUndelieverdMessageController(){
        HandlerThread handlerThread = new HandlerThread("RcsUndelieverdMessageController", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                // Messages without obj are ignored since the message id lives there.
                if (msg == null || msg.obj == null){
                    return;
                }
                Bundle data = msg.getData();
                if (data == null){
                    return;
                }
                // The bundle's "threadId" entry holds the conversation id and is passed on as is,
                // even when absent.
                String conversaationId = data.getString("threadId");
                Logger.log(Log.INFO, TAG,"msg="+msg.what+",obj="+(long)msg.obj);
                //handle the timeout message
                int msgType = msg.what;
                long dbId = msg.obj != null?(long)msg.obj:-1;
                if (dbId != -1){
                    resendOrTipUser(msgType, dbId,conversaationId);
                }
            }
        };
    }

    private void resendOrTipUser(int msgType, long dbId,String conversaationId){
        ApiUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                Context context = ((AppContext) AppHolder.instance).context;
                boolean isFileTransfer;
                int status;
                // Types 0 and 4 are chat messages looked up with the SENT status; other types are
                // file transfers looked up with the TRANSFERRED state.
                if (msgType == 0 || msgType == 4){
                    status = com.garvivan.services.rcs.constant.Message.Status.SENT.toInt();
                    isFileTransfer = false;
                }else {
                    status = FileTransfer.State.TRANSFERRED.toInt();
                    isFileTransfer = true;
                }
                String sendFailKey = context.getString(R.string.rcs_resend_key);
                // The default 2 applies when unset; a group chat found for the thread forces 3,
                // and 3 ends here with no fallback and no prompt.
                int fallbackSettings = PreferenceStore.getInstance().getInt(sendFailKey, 2);
                long threadId = DatabaseHelperUtils.getThreadIdFromConversationId(ComponentFactory.current().getSession(), conversaationId);
                if (ApiUtils.getGroupChatByThreadId(threadId) != null){
                    fallbackSettings = 3;
                }
                if (fallbackSettings == 3){
                    return;
                }
                sendOrTipResendBySms(context,status,isFileTransfer,fallbackSettings,dbId,msgType, conversaationId);
            }
        });
    }

    private void sendOrTipResendBySms(Context context, int status, boolean isFileTransfer,int fallbackSettings,long dbId, int msgType, String conversaationId){
        RcsUndelieverdMessage rcsUndelieverdMessage = null;
        if (isFileTransfer){
            rcsUndelieverdMessage = RcsUndelieverdMessage.getFromFt(dbId, status);
        }else {
            rcsUndelieverdMessage = RcsUndelieverdMessage.getFromChat(dbId, status);
        }
        // A record the lookup does not return, or one that is not outgoing, ends the step
        // silently.
        if (rcsUndelieverdMessage != null) {
            if (rcsUndelieverdMessage.getDirection() != RcsService.Direction.OUTGOING.toInt()) {
                return;
            }
            // This thread id, looked up from the conversation id, goes into the SMS bundle; the
            // broadcast below uses the thread id stored on the record instead.
            long threadId = DatabaseHelperUtils.getThreadIdFromConversationId(ComponentFactory.current().getSession(), conversaationId);
            AddressBook addressBook = AddressBook.getInstance();
            Intent intent = null;
            rcsUndelieverdMessage.setIsMedia(isFileTransfer);
            // With setting 1 a non-roaming device breaks out with nothing done, while a roaming
            // one falls through into case 0 and gets the SMS fallback; setting 0 falls back
            // unconditionally.
            switch (fallbackSettings){
                case 1:
                    if (!addressBook.isRoaming()){
                        break;
                    }
                case 0:
                    Logger.log(Log.DEBUG, TAG, "always send sms or when not roaming");
                    if (isFileTransfer){
                        // Both branches send the record's content as SMS text, file transfers
                        // included.
                        fallbackToSms(threadId, dbId, rcsUndelieverdMessage.getContent(), msgType);
                    }else {
                        fallbackToSms(threadId, dbId, rcsUndelieverdMessage.getContent(), msgType);
                    }
                    break;
                case 2:
                    // The prompt is broadcast only when matchesAddress accepts the conversation.
                    if (!ComponentFactory.current().matchesAddress(conversaationId)){
                        return;
                    }
                    Logger.log(Log.DEBUG, TAG, "send broadcast ..");
                    // The local broadcast carries id, the record's thread id, the content under
                    // the "filePath" key and messageType.
                    intent = new Intent("com.android.mms.rcs.ACTION_NOT_DELIEVERD_TO_SMS");
                    intent.putExtra("id", dbId);
                    intent.putExtra("threadId", rcsUndelieverdMessage.getThreadId());
                    if (isFileTransfer){
                        intent.putExtra("filePath", rcsUndelieverdMessage.getContent());
                    }else {
                        intent.putExtra("filePath", rcsUndelieverdMessage.getContent());
                    }
                    intent.putExtra("messageType", msgType);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    break;
            }
        }
    }

    /**
     * Synchronized lazy creation; the first call builds the controller and starts its handler
     * thread.
     */
    public static synchronized RcsUndelieverdMessageController getInstance(){
       if (instance == null){
           instance = new RcsUndelieverdMessageController();
       }
       return instance;
    }

    public void addUndelieverdMessageToHandler(String conversaationId, int msgType, long dbId){
        if (this.mHandler == null){
            return;
        }
        Message msg = new Message();
        msg.what = msgType;
        // The shared token lets hasMessages detect a timeout already queued for this type and id.
        Long token = idToken(dbId);
        msg.obj = token;
        Bundle bundle = new Bundle();
        bundle.putString("threadId", conversaationId);
        msg.setData(bundle);
        boolean hasMessage = mHandler.hasMessages(msgType, token);
        // A pending timeout is left running, so repeated calls do not push the deadline back.
        if (!hasMessage){
            Logger.log(Log.INFO,
                    TAG,
                    "addUndeliveredMessageToHandler, dbId=" + dbId+",threadId="+conversaationId);
            mHandler.sendMessageDelayed(msg, RcsApiInitController.getRcsMsgDeliveryTimeout());
        }
    }

    /**
     * Unlike the sending controller's SMS fallback, this bundle also carries messageType.
     */
    public void fallbackToSms(long threadId, long id, String content, int messageType){
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putLong("threadId", threadId);
        bundle.putString("content", content);
        bundle.putInt("messageType", messageType);
        new FallbackMessageAction(bundle, FallbackMessageAction.MESSAGE_TYPE_SMS).start();
    }

    /**
    * @return the mHandler
    */
    public Handler getHandler() {
       return mHandler;
    }

    public void removeMessageFromHandler(int msgType, long dbId){
        if (this.mHandler == null){
            return;
        }
        // idToken stores a token even for an id never scheduled; hasMessages then finds nothing
        // and no message is removed.
        Long token = idToken(dbId);
        boolean hasMessage = mHandler.hasMessages(msgType, token);
        if (hasMessage){
            Logger.log(Log.INFO,
                    TAG,
                    "removeUndeliveredMessageToHandler, dbId=" + dbId);
            mHandler.removeMessages(msgType, token);
        }
    }
}
