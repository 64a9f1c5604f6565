/*
 * Retries a failed RCS message as SMS or MMS in a background action. start() queues the action,
 * and doBackgroundWork reads the stored Bundle and checks that the local message still exists. It
 * also refuses fallback for a single chatbot recipient whose SMS field is empty, then sends the
 * message down the SMS or the MMS path. The SMS path marks the RCS row with status 999 and sends a
 * fallback draft. The MMS path copies the attachment and hands a CompressMedia to a
 * FallMmsCompressManager on a thread pool; compressResult then reports that MMS is impossible,
 * rewrites the original file and resends it over RCS, or sends an MMS draft. After a successful
 * send, both send paths sync the conversation by the local message id.
 */
package com.garvivan.rcs.actions;

import app.autodelete.LogUtil;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.apache.commons.io.FileUtils;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.AppComponentImpl;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.action.ActionRequest;
import app.messaging.action.BaseAction;
import app.messaging.core.datamodel.action.ConversationSyncAction;
import app.messaging.core.datamodel.action.SendDraftAction;
import app.conversation.list.DraftData;
import app.conversation.list.MessagePart;
import app.cache.task.ConversationTypeUtils;
import app.file.AttachmentFactory;
import app.file.MainHandler;
import app.file.MapLocationParser;
import app.file.TimedAsyncTask;
import app.file.ToastUtils;

import com.android.mms.datamodel.MessagingContentProvider;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.mdiacompress.CompressMedia;
import com.garvivan.rcs.mdiacompress.CompressUtils;
import com.garvivan.rcs.mdiacompress.FallMmsCompressManager;
import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.rcs.utils.DatabaseHelperUtils;
import com.garvivan.rcs.utils.TotalUtils;
import com.garvivan.services.rcs.chat.ChatApi;
import com.garvivan.services.rcs.chatbot.Chatbot;
import com.garvivan.services.rcs.constant.Message;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsPermissionDeniedException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.filetransfer.FileTransfer;
import com.ixlalor.mms.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Parcelable lets the action pass through BaseAction's parcel handling. The compress callback
 * interface routes compression results back to this same instance.
 */
public class FallbackMessageAction extends BaseAction implements
        Parcelable,
        FallMmsCompressManager.RcsFallBackComopressResultCallBack {
    public static final String KEY_MESSAGE_VALUES = "message_values";
    public static final String KEY_MESSAGE_TYPE = "message_type";
    /**
     * Values stored under KEY_MESSAGE_TYPE. doBackgroundWork sends only MESSAGE_TYPE_SMS down the
     * SMS path; every other value, MESSAGE_TYPE_LARGE_MODE included, goes down the MMS path.
     */
    public static final int MESSAGE_TYPE_SMS = 1;
    public static final int MESSAGE_TYPE_MMS = 2;
    public static final int MESSAGE_TYPE_LARGE_MODE = 3;
    public static final int MAX_DB_RETRY_TIMES = 10;
    public static final String TAG = "RCS_TAG";

    /**
     * Created lazily by the first messageFallBackMms call on this instance and reused by later
     * calls; it holds this action as its result callback.
     */
    public FallMmsCompressManager mRcsFallBackManager;

    /**
     * Creates an action for message fallback data.
     *
     * @param bundle The values of the message to fall back
     * @param messageType The fallback type, SMS or MMS
     */
    public FallbackMessageAction(Bundle bundle, int messageType) {
        // Both values go into the inherited actionParameters, which doBackgroundWork reads back
        // under the same keys.
        actionParameters.putBundle(KEY_MESSAGE_VALUES, bundle);
        actionParameters.putInt(KEY_MESSAGE_TYPE, messageType);
    }

    /**
     * Used only by CREATOR; all state is restored by BaseAction from the parcel.
     */
    private FallbackMessageAction(Parcel source) {
        super(source);
    }

    @Override
    public int getBackgroundWorker() {
        return 4;
    }

    @Override
    public Bundle doBackgroundWork() {
        Bundle bundle = actionParameters.getBundle(KEY_MESSAGE_VALUES);
        // A missing type defaults to SMS, so an action built without it takes the SMS path.
        int msgType = actionParameters.getInt(KEY_MESSAGE_TYPE, MESSAGE_TYPE_SMS);
        if (bundle == null) {
            return null;
        }
        Database db = ComponentFactory.current().getSession();
        // The stored message type starts from the fallback mode (SMS gives 0, anything else gives
        // 1), but a "messageType" entry in the bundle overrides it. For example, mode
        // MESSAGE_TYPE_MMS with bundle messageType 3 gives 3.
        int messageType;
        if (msgType == MESSAGE_TYPE_SMS) {
            messageType = 0;
        } else {
            messageType = 1;
        }
        if (bundle.containsKey("messageType")) {
            messageType = bundle.getInt("messageType");
        }
        long id = bundle.getLong("id", -1);
        // A result of -1 means no local row matches this RCS id and type, so nothing is sent and
        // nothing is notified.
        if (DatabaseHelperUtils.getDbIdFromRcsDbId(db, id, messageType) == -1) {
            LogUtil.log(Log.WARN, TAG, "There is no message that needs to fall back, id is " + id);
            return null;
        }

        // threadId defaults to -1. The conversation id can come back empty, which blocks the
        // chatbot check and later the SMS send.
        final long threadId = bundle.getLong("threadId", -1);
        String conversationId = DatabaseHelperUtils.getConversationFromThreadId(
                ComponentFactory.current().getSession(), String.valueOf(threadId));
        boolean isChatbot = false;
        // The chatbot restriction applies only with MAAP enabled, a known conversation and exactly
        // one recipient that is a service id. Group or multi-number messages skip the check.
        if (RcsApiInitController.isMaapEnable() && !TextUtils.isEmpty(conversationId)) {
            ArrayList<String> numberList = bundle.getStringArrayList("numberList");
            if (numberList != null && numberList.size() == 1) {
                String phoneNumber = numberList.get(0);
                if (com.garvivan.rcs.utils.ChatbotAddress.isServiceId(phoneNumber)) {
                    Chatbot chatbot = ApiUtils.getChatbotByServiceId(phoneNumber);
                    if (chatbot != null && TextUtils.isEmpty(chatbot.getSms())) {
                        //此聊天机器人不能回落SMS/MMS
                        LogUtil.log(Log.WARN, TAG, "chatbot must limit fall back");
                        isChatbot = true;
                        // Any non-SMS fallback is reported as a file transfer, so the failure
                        // status is chosen from the file-transfer states.
                        updateFallbackMessageToFail(msgType !=  MESSAGE_TYPE_SMS, conversationId, id, threadId, messageType);
                    }

                }
            }
        }
        if (isChatbot) {
            return null;
        }

        // Written back into the bundle because messageFallBackSms reads the conversation only from
        // there.
        bundle.putString("conversationId", conversationId);
        if (msgType == MESSAGE_TYPE_SMS) {
            messageFallBackSms(bundle);
        } else {
            messageFallBackMms(bundle);
        }
        // Notification is skipped when the thread has no conversation, because there is nothing to
        // refresh.
        if (!TextUtils.isEmpty(conversationId)) {
            MessagingContentProvider.notifyConversationChanged(conversationId);
        }
        return null;
    }

    /**
     * Marks the message failed through a separate UpdateMessageStatusAction. Message type 4 always
     * uses the message status enum, even when isFileTransfer is true.
     */
    private void updateFallbackMessageToFail(boolean isFileTransfer, String conversationId, long id, long threadId, int messageType) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        if (isFileTransfer && messageType != 4) {
            values.put("status", FileTransfer.State.FAILED.toInt());
        } else {
            values.put("status", Message.Status.FAILED.toInt());
        }
        values.put("threadId", threadId);
        values.put("messageType", messageType);
        values.put("conversationId", conversationId);
        UpdateMessageStatusAction updateMessageStatusAction = new UpdateMessageStatusAction(values);
        updateMessageStatusAction.start();
    }

    @Override
    public void start() {
        // Queues this action's background work, then dispatches background actions through the
        // cache manager. The cast throws ClassCastException if the current component is not an
        // AppComponentImpl.
        requestBackgroundWork();
        sendBackgroundActions(((AppComponentImpl) ComponentFactory.current()).cacheManager);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeActionToParcel(dest, flags);
    }

    /**
     * Rebuilds actions from a parcel through the private Parcel constructor.
     */
    public static final Creator<FallbackMessageAction> CREATOR =
            new Creator<FallbackMessageAction>() {
                public FallbackMessageAction createFromParcel(Parcel source) {
                    return new FallbackMessageAction(source);
                }

                public FallbackMessageAction[] newArray(int size) {
                    return new FallbackMessageAction[size];
                }
            };

    /**
     * Sends the failed RCS message content again as an SMS in its conversation.
     */
    public void messageFallBackSms(Bundle bundle) {
        // id defaults to -1. messageType defaults to 0 here, unlike doBackgroundWork, which
        // derives it from the fallback mode.
        long id = bundle.getLong("id", -1);
        String content = bundle.getString("content");
        Database db = ComponentFactory.current().getSession();
        int messageType = 0;
        String conversationId = null;
        if (bundle.containsKey("messageType")) {
            messageType = bundle.getInt("messageType");
        }
        if (bundle.containsKey("conversationId")) {
            conversationId = bundle.getString("conversationId");
        }
        // Without a conversation the method returns without touching the message status, so the
        // RCS row stays as it was.
        if (TextUtils.isEmpty(conversationId)) {
            LogUtil.log(Log.INFO, "Mms", "MESSAGE_FALLBACK receive fallback sms, but not in the current conversation");
            return;
        }
        final long dbId;

        // The draft's text is the content passed through MapLocationParser.buildPlaceDescription,
        // with no participant set.
        DraftData draftMessage = DraftData.create(conversationId, null, MapLocationParser.buildPlaceDescription(content));

        // The local id is looked up before the status update and captured as final for the success
        // callback's sync.
        dbId = DatabaseHelperUtils.getDbIdFromRcsDbId(db, id, messageType);
        // Writing status 999 also checks that the row still exists. Zero updated rows means it was
        // deleted or hidden in the meantime, so the SMS is not sent.
        int updatedRow = DatabaseHelperUtils.updateRcsMessageStatus(
                db, id, 999, messageType);
        if (updatedRow <= 0){
            //do not fall back
            LogUtil.log(Log.WARN, TAG, "Perhaps the message has been deleted or hidden, id is " + id);
            return;
        }

        // Flags the draft as a fallback send for SendDraftAction.
        draftMessage.isFallback = true;
        SendDraftAction.send(draftMessage,new SendDraftAction.Callback() {
            @Override
            public void onSucceeded(ActionRequest action, Object result) {
                // Syncs the conversation using the local database id captured above, not the RCS
                // id.
                ConversationSyncAction.sync(String.valueOf(dbId));
            }

            @Override
            public void onFailed(ActionRequest action, Object result) {

            }
        });
    }

    /**
     * Prepares the file of the failed RCS message and hands it to the compress manager,
     * which reports back through {@link #compressResult(CompressMedia)}.
     */
    public void messageFallBackMms(Bundle bundle) {
        // Without an application context the method returns before compression, and the message
        // status is left unchanged.
        Context context = ((AppContext) AppHolder.instance).context;
        if (context == null)
            return;
        long id = bundle.getLong("id", -1);
        long threadId = bundle.getLong("threadId", -1);
        int messageType = bundle.getInt("messageType", 0);
        // fileMaxSize defaults to 0 and is passed to both the CompressMedia and, on first use, the
        // manager.
        long fileMaxSize = bundle.getLong("fileMaxSize", 0L);
        String filePath = bundle.getString("filePath");
        String newFilePath = "";
        String realPath = null;
        File file = null;
        long limitSize = 0;
        Uri sendImageUri = null;
        // The code value is carried through CompressMedia and is put into the broadcast sent when
        // MMS fallback is refused.
        int code = bundle.getInt("code");
        // Types other than 0 and 4 carry a file URI. It is resolved to a real path through an
        // attachment under the RCS media directory, its size becomes limitSize, and the original
        // is copied to the compression path so compression works on the copy.
        if (messageType != 0 && messageType != 4) {
            sendImageUri = Uri.parse(filePath);
            realPath = TotalUtils.getRealPathFromUri(context,
                    AttachmentFactory.create(sendImageUri,
                            new File(TotalUtils.getRcsMediaPath(context)),
                            TotalUtils.getContentType(context.getContentResolver(), sendImageUri),
                            ConversationTypeUtils.getType(context.getContentResolver(), sendImageUri)));
            limitSize = TotalUtils.getMediaSizeByPath(realPath);
            newFilePath = CompressUtils.getCompressMediaFilePath(realPath, messageType);
            //将原始文件备份
            if (realPath != null) {
                file = new File(realPath);
            }
            if (file != null && file.exists()) {
                File newFile = new File(newFilePath);
                try {
                    // A failed copy is only logged, and processing continues with newFilePath even
                    // if that file was not created.
                    FileUtils.copyFile(file, newFile);
                } catch (IOException e) {
                    LogUtil.warn("RCS_TAG",e.getMessage(),e);
                }
            }

        } else {
            // For types 0 and 4 the value is passed along unchanged, while sendImageUri and
            // realPath stay null and limitSize stays 0.
            newFilePath = filePath;
        }
        CompressMedia compressMedia = new CompressMedia(id, threadId, sendImageUri, realPath, messageType, newFilePath, limitSize, true, fileMaxSize,code);
        // Only the first call's fileMaxSize sizes the manager. If a later call on this instance
        // passes 600000 after a first 300000, the manager keeps 300000, though each CompressMedia
        // still carries its own value.
        if (mRcsFallBackManager == null) {
            mRcsFallBackManager = new FallMmsCompressManager(fileMaxSize);
            mRcsFallBackManager.setCompressCallBack(this);
        }
        mRcsFallBackManager.addFileToCompress(compressMedia);
        // Compression runs on the thread pool rather than the background worker, so compressResult
        // is invoked from the manager and not from doBackgroundWork.
        TimedAsyncTask.executeOnThreadPool(() -> mRcsFallBackManager.compressFile(), true);
    }

    @Override
    public void compressResult(CompressMedia media) {
        // A null result only logs, so the message status is not changed.
        if (media == null) {
            LogUtil.log(Log.INFO, "Mms","file is null, return");
            return;
        }
        long threadId = media.getThreadId();
        String filePath = media.getNewFilePath();
        Uri originUri = media.getOriginUri();
        String originPath = media.getOriginFilePath();
        int msgType = media.getMsgType();
        long limitSize = media.getLimitSize();
        long rcsMsgId = media.getFtDbId();
        int code = media.getCode();
        LogUtil.log(Log.INFO, "Mms","threadId" + threadId + "ftDbId"
                + rcsMsgId + "limitSize=" + limitSize + "filePath" + LogUtil.redact(filePath) + ",msgType=" + msgType);
        //判断是否可以回落mms
        Database db = ComponentFactory.current().getSession();
        Context context = ((AppContext) AppHolder.instance).context;
        // When MMS is not allowed, UST mode sends a local broadcast carrying the code, and other
        // modes post a toast through MainHandler. Both then mark the message failed and stop.
        if (!media.getCanForwardMms()) {
            if (RcsApiInitController.isUstMode()) {
                //发送不能发送MMS广播
                Intent intent = new Intent("com.android.mms.rcs.ACTION_NOT_FALLBACK_TO_MMS");
                intent.putExtra("code", code);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                //弹toast提醒
                MainHandler.handler.post(() -> ToastUtils.show(R.string.rcs_cannot_send_as_mms, Toast.LENGTH_LONG));
            }

            LogUtil.log(Log.INFO, "Mms","this file can not forward mms");
            // File types get the file-transfer FAILED state, and types 0 and 4 get the message
            // FAILED status, matching updateFallbackMessageToFail's choice.
            if (msgType != 4 && msgType != 0) {
                DatabaseHelperUtils.updateRcsMessageStatus(
                        db,rcsMsgId,FileTransfer.State.FAILED.toInt(),msgType);
            } else {
                DatabaseHelperUtils.updateRcsMessageStatus(
                        db,rcsMsgId,Message.Status.FAILED.toInt(),msgType);
            }
            return;
        }
        // messageFallBackMms sets limitSize to the original file size for file types and 0 for
        // types 0 and 4. A nonzero value sends the message back to RCS with the rewritten file
        // instead of building an MMS.
        if (limitSize != 0L) {
            resendLargeModeFT(originUri,filePath,rcsMsgId);
            return;
        }
        // The conversation is looked up again because this runs later on another thread, and the
        // thread may no longer map to a conversation.
        final String conversationId = DatabaseHelperUtils.getConversationFromThreadId(db, String.valueOf(threadId));
        if (!TextUtils.isEmpty(conversationId)) {
            final DraftData draftMessage = new DraftData();
            draftMessage.protocol = DraftData.PROTOCOL_MMS;
            draftMessage.mode = 1;
            draftMessage.conversationId = conversationId;
            draftMessage.selfId = null;
            draftMessage.participantId = null;
            // Type 0 sends the path value as text, type 4 sends a place description built from it,
            // and every other type attaches the file at that path with unknown width and height
            // (-1).
            if (msgType == 0) {
                draftMessage.parts.add(new MessagePart(filePath));
            } else if (msgType == 4) {
                String content = MapLocationParser.buildPlaceDescription(filePath);
                draftMessage.parts.add(new MessagePart(content));
            } else {
                String type = TotalUtils.getFileType(filePath, msgType);
                MessagePart part = MessagePart.createAttachment(null, type, Uri.fromFile(new File(filePath)), -1, -1, TotalUtils.getMediaName(filePath), null);
                draftMessage.parts.add(part);
            }
            LogUtil.log(Log.INFO, "Mms","createDraftRcsForwardMmsMessage, msgType=" + msgType + ", filePath=" + filePath);

            draftMessage.timestamp = System.currentTimeMillis();
            // The check is repeated after compression because the message may have been deleted
            // while the file was being processed.
            final Long dbId = DatabaseHelperUtils.getDbIdFromRcsDbId(db, rcsMsgId,msgType);
            if (dbId == -1) {
                LogUtil.log(Log.WARN, TAG, "after compression, there is no message that needs to fall back, id is " + rcsMsgId);
                return;
            }
            // Same status-999 marking as the SMS path; zero updated rows stops the send.
            int updatedRow = DatabaseHelperUtils.updateRcsMessageStatus(
                    db, Long.valueOf(rcsMsgId),999,msgType);
            if (updatedRow <= 0) {
                //删除了不用处理
                LogUtil.log(Log.WARN, TAG, "Perhaps the message has been deleted or hidden, id is " + rcsMsgId);
                return;
            }
            draftMessage.isFallback = true;
            SendDraftAction.send(draftMessage,new SendDraftAction.Callback() {
                @Override
                public void onSucceeded(ActionRequest action, Object result) {
                    // The sync uses the local id captured before the send.
                    ConversationSyncAction.sync(String.valueOf(dbId));
                }

                @Override
                public void onFailed(ActionRequest action, Object result) {

                }
            });
        } else {
            LogUtil.log(Log.INFO, "Mms","receive fallback mms, but not in the current conversation");
        }
    }

    /**
     * Overwrites the content at originUri with the processed file, asks the RCS file-transfer API
     * to resend, then records the new file length as the message size.
     */
    private void resendLargeModeFT(Uri originUri, String filePath, long rcsMsgId) {
        File sourceFile = new File(filePath);
        Context context = ((AppContext) AppHolder.instance).context;
        try (OutputStream outputStream = context.getContentResolver().openOutputStream(originUri, "w");
             FileInputStream fileInputStream = new FileInputStream(sourceFile);) {
            // The copy goes in 1 KB chunks. try-with-resources closes both streams even when a
            // write fails.
            byte[] buffer = new byte[1024];
            int byteRead = 0;
            while ((byteRead = fileInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, byteRead);
            }
            outputStream.flush();
            // Reached only after the full copy and flush. Any failure, including a null stream or
            // a missing transfer, goes to the catch, so the stored size is updated only when the
            // resend call returns normally.
            ChatApi.getInstance().getFileTransfer(rcsMsgId).resendTransfer();
            DatabaseHelperUtils.updateRcsMessageSize(ComponentFactory.current().getSession(), rcsMsgId, sourceFile.length());
        } catch (IOException | NullPointerException | RcsServiceNotAvailableException | RcsPersistentStorageException
                | RcsGenericException e) {
            LogUtil.error(TAG, e.getMessage(), e);
        }
    }
}
