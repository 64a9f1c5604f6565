/*
 * Receives broadcast intents from the RCS messaging stack and turns each one into database
 * updates, UI notifications or fallback sends. onHandleIntent handles two typing-related actions
 * directly on the service's worker thread. Every other action goes to a thread pool, where a chain
 * of action-string comparisons picks a handler. Most handlers build ContentValues from the intent
 * extras and start an action object. UI-facing events go through onUpdateUICallBack, which fills
 * in a missing conversation id and then calls every registered IUpdateUIListener on the main
 * handler. The listener list and the group photo/subject callback are static, so they are shared
 * by every service instance in the process.
 */
package com.garvivan.rcs.service;

import app.log.Logger;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.MessageDao;
import app.messaging.action.GroupUiRefresher;
import app.messaging.action.GroupInfoStore;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.cache.task.MmsConfig;
import app.file.AttachmentFactory;
import app.file.TimedAsyncTask;
import app.file.MainHandler;
import app.file.DebugServerConfig;
import app.file.AddressBook;
import app.file.PreferenceStore;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.datamodel.ParticipantRefresh;
import com.garvivan.rcs.actions.FallbackMessageAction;
import com.garvivan.rcs.actions.GroupManageAction;
import com.garvivan.rcs.actions.InitRcsMessageStatusAction;
import com.garvivan.rcs.actions.ParseLocationBodyAction;
import com.garvivan.rcs.actions.ParseMessageAction;
import com.garvivan.rcs.actions.UpdateConversationTypeAction;
import com.garvivan.rcs.actions.UpdateMediaPreviewAction;
import com.garvivan.rcs.actions.UpdateMessageStatusAction;
import com.garvivan.rcs.constans.UiConstants;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.controller.RcsSendingMessageController;
import com.garvivan.rcs.controller.RcsUndelieverdMessageController;
import com.garvivan.rcs.inputstatus.UserTypingController;
import com.garvivan.rcs.mdiacompress.FallMmsCompressManager;
import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.rcs.utils.DatabaseHelperUtils;
import com.garvivan.rcs.utils.FilePorgressCacheUtils;
import com.garvivan.rcs.utils.TotalUtils;
import com.garvivan.services.rcs.chat.ChatApi;
import com.garvivan.services.rcs.chat.GroupChat;
import com.garvivan.services.rcs.constant.Message;
import com.garvivan.services.rcs.filetransfer.FileTransfer;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An IntentService that queues intents for onHandleIntent; because most handling is handed to a
 * thread pool, work for several intents can run at the same time.
 */
public class SDKUpdateService extends IntentService {
    public FallMmsCompressManager mRcsFallBackManager;
    /**
     * Static and shared across the process; UI components register through addConFragCallBack and
     * must unregister through removeConFragCallBack, because the list keeps strong references
     * until then.
     */
    public static List<IUpdateUIListener> mUpdateUiListenerList = new ArrayList<>();
    public static final int MAX_DB_RETRY_TIMES = 10;

    public static final String TAG = "RCS_TAG";

    /**
     * A single slot, not a list: only one group photo/subject callback can be registered at a
     * time, and it is notified from the pool thread, not the main thread.
     */
    public static UpdateGroupPhotoOrSubjectCallBack mCallBack = null;

    /**
     * A registration is ignored while another callback is present, so a new owner must call
     * removeUpdateGroupPhotoOrSubjectCallBack before it can take the slot.
     */
    public static void setUpdateGroupPhotoOrSubjectCallBack(
            UpdateGroupPhotoOrSubjectCallBack callBack) {
        if (mCallBack == null) {
            mCallBack = callBack;
        }
    }

    /**
     * Clears the slot no matter who registered it, which lets the next
     * setUpdateGroupPhotoOrSubjectCallBack call succeed.
     */
    public static void removeUpdateGroupPhotoOrSubjectCallBack() {
        mCallBack = null;
    }

    /**
     * Skips a listener already in the list, so calling this twice never leads to two deliveries of
     * the same intent.
     */
    public static void addConFragCallBack(IUpdateUIListener listener) {
        if (!mUpdateUiListenerList.contains(listener)) {
            mUpdateUiListenerList.add(listener);
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public static void removeConFragCallBack(IUpdateUIListener listener) {
        mUpdateUiListenerList.remove(listener);
    }

    /**
     * Implementations receive the original intent, with a conversationId extra added when one
     * could be resolved from threadId; the call always comes on the main handler.
     */
    public interface IUpdateUIListener {
        void onUpdateUICallBack(Intent intent);
    }

    /**
     * updateError receives the manage type (12 or 13) that failed; updateGroupPhotoOrSubject is
     * called after a photo or subject has been stored.
     */
    public interface UpdateGroupPhotoOrSubjectCallBack {
        void updateError(int type);

        void updateGroupPhotoOrSubject();
    }

    /**
     * The name passed to IntentService is used for its worker thread.
     */
    public SDKUpdateService() {
        super("SDKUpdateService");
    }


    /**
     * Defers to IntentService, which queues the intent and later delivers it to onHandleIntent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A null intent is logged and ignored. This check makes the later null check inside the pool
     * task redundant for callers of this method.
     */
    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            Logger.log(Log.INFO, TAG,
                    "intent is null");
            return;
        }

        String action = intent.getAction();
        // A new-message notice is stored and then ends the sender's typing state; it returns
        // before the thread-pool dispatch, so this action never reaches the pool task.
        if ("com.garvivan.rcs.ACTION_MESSAGE_NOTIFY".equals(action)) {
            TotalUtils.dumpIntent(intent);
            updateMessage(intent);
            // When the threadId extra is missing it defaults to 0, and the conversation lookup
            // runs with "0".
            long threadId = intent.getLongExtra("threadId", 0);
            String conversationId = DatabaseHelperUtils.getConversationFromThreadId(ComponentFactory.current().getSession(), String.valueOf(threadId));
            // The typing indicator is cleared only when the resolved conversation matches the
            // current component's address; for other conversations, only the message is stored.
            if (!ComponentFactory.current().matchesAddress(conversationId)) {
                return;
            }
            String contact = intent.getStringExtra("number");
            // Typing state is changed on the main handler, so UserTypingController is only touched
            // from that thread here.
            MainHandler.handler.post(() ->
                    UserTypingController.getInstance().onRemoteTypingIdle(conversationId, contact));
            return;
        }
        // There is no return after this branch, so a composing intent also reaches the pool task;
        // no branch there matches it, so only this typing update takes effect.
        if ("com.garvivan.rcs.ACTION_MESSAGE_COMPOSING".equals(action)) {
            long tId = intent.getLongExtra("threadId", 0);
            String cId = DatabaseHelperUtils.getConversationFromThreadId(ComponentFactory.current().getSession(), String.valueOf(tId));
            String number = intent.getStringExtra("number");
            boolean state = intent.getBooleanExtra("state", false);
            // state true marks the remote number as typing and false as idle; a missing state
            // extra counts as idle.
            MainHandler.handler.post(() -> {
                if (state) {
                    UserTypingController.getInstance().onRemoteTypingActive(cId, number);
                } else {
                    UserTypingController.getInstance().onRemoteTypingIdle(cId, number);
                }
            });
        }


        // Everything below runs on a pool thread, so the action handlers here may overlap with
        // each other and with later intents.
        TimedAsyncTask.executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (intent == null) {
                    Logger.log(Log.INFO, TAG,
                            "intent is null");
                    return;
                }
                TotalUtils.dumpIntent(intent);
                String action = intent.getAction();
                // action is not null-checked before equals, so an intent with no action that
                // reaches this point throws inside the pool task.
                if (action.equals("com.garvivan.rcs.ACTION_REGISTER_STATUS_CHANGED")) {
                    // A missing code defaults to 1 (offline). Code 0 sets the online state and
                    // initialises service values; codes other than 0 and 1 leave the stored state
                    // as it is but still refresh the account below.
                    int code = intent.getIntExtra("code", 1);
                    if (code == 0) {
                        RcsApiInitController.setRcsRegisterState(true);
                        RcsApiInitController.initServiceValues();
                        Logger.log(Log.DEBUG, TAG,
                                "RCS---ONLINE");
                    } else if (code == 1) {
                        RcsApiInitController.setRcsRegisterState(false);
                        Logger.log(Log.DEBUG, TAG,
                                "RCS---OFFLINE");
                    }
                    // The register account is re-read after every status change and persisted only
                    // when it is non-null, so a failed lookup keeps the previously saved number.
                    RcsApiInitController.initRegisterAccount();
                    if (RcsApiInitController.getRegisterAccount() != null) {
                        TotalUtils.saveRegisterAccount(RcsApiInitController.getRegisterAccount().toString());
                        TotalUtils.persistRcsRegisterNumber(SDKUpdateService.this);
                    }
                    // Participant refresh is posted to the main handler, while the UI listeners
                    // are notified separately through onUpdateUICallBack.
                    MainHandler.handler.post(() -> ParticipantRefresh.refreshParticipants());
                    onUpdateUICallBack(intent);
                } else if (action.equals("com.garvivan.rcs.ACTION_MESSAGE_FILE_TRANSFER_PROGRESS")) {
                    // -1 defaults mark extras that are missing. For example, with totalSize -1,
                    // the first check below sees currentSize >= totalSize and treats the transfer
                    // as finished.
                    Long notifyMessageId = intent.getLongExtra("id", -1);
                    long notifyThreadId = intent.getLongExtra("threadId", -1);
                    long currentSize = intent.getLongExtra("currentSize", -1);
                    long totalSize = intent.getLongExtra("totalSize", -1);
                    String conversationId = DatabaseHelperUtils.getConversationFromThreadId(ComponentFactory.current().getSession(), String.valueOf(notifyThreadId));
                    Logger.log(Log.INFO, TAG,
                            "notifyMessageId=" + notifyMessageId + ",currentSize="
                                    + currentSize + ",totalSize=" + totalSize + ",threadId="
                                    + notifyThreadId + ",conversationId = " + conversationId);
                    // Once the transfer is complete, the cached progress entry is removed so the
                    // UI stops showing a percentage; the conversation is still notified so it
                    // redraws.
                    if (currentSize >= totalSize) {//transfer finished
                        FilePorgressCacheUtils.getInstance().remove(notifyMessageId);
                        MessagingContentProvider.notifyMessagesChanged(conversationId);
                        return;
                    }
                    if (totalSize <= 0) {
                        return;//no total size to compute a percentage from
                    }
                    // Integer percentage, for example 512 of 2048 bytes gives 25. Because
                    // currentSize is below totalSize here, the result ranges from 0 to 99.
                    long percentage = currentSize * 100 / totalSize;
                    // Forces a visible 1 for the first reported byte; for example, 1 of 1000 bytes
                    // would otherwise compute to 0.
                    if (currentSize == 1) {
                        percentage = 1;
                    }
                    if (percentage == 100) {
                        FilePorgressCacheUtils.getInstance().remove(notifyMessageId);
                        MessagingContentProvider.notifyMessagesChanged(conversationId);
                    } else {
                        // Progress is kept in FilePorgressCacheUtils keyed by message id, and the
                        // conversation is notified so its views reread the cached percentage.
                        FilePorgressCacheUtils.getInstance().put(notifyMessageId, percentage);
                        MessagingContentProvider.notifyMessagesChanged(conversationId);
                    }
                } else if (action.equals("com.garvivan.rcs.ACTION_MESSAGE_STATUS_CHANGED")) {

                    // The status is always written first; the file path update and the sending and
                    // undelivered handler bookkeeping follow it.
                    updateStatus(intent);

                    int messageStatus = intent.getIntExtra("status", 0);
                    if (messageStatus == -52) {
                        //this status also updates the stored file path
                        updateFilePath(intent);
                    }

                    // The handler bookkeeping below runs only when the controller's enable flag is
                    // on; otherwise, a status change only updates storage.
                    if (RcsApiInitController.getGoogleUpEnable()) {
                        int messageType = intent.getIntExtra("messageType", -1);
                        long messageId = intent.getLongExtra("id", -1);
                        long threadId = intent.getLongExtra("threadId", -1);
                        String conversationId = DatabaseHelperUtils.getConversationFromThreadId(ComponentFactory.current().getSession(), threadId + "");
                        // Types 0 and 4 are measured on the Message.Status scale and all other
                        // types on FileTransfer.State, so the comparisons rely on each enum's
                        // toInt ordering.
                        if (messageType == 0 || messageType == 4) {
                            // Any status past QUEUED means sending has moved on, so the message
                            // leaves the sending handler.
                            if (messageStatus > Message.Status.QUEUED.toInt()) {
                                RcsSendingMessageController.getInstance().removeMessageFromHandler(messageType, messageId);
                            }
                        } else {
                            if (messageStatus > FileTransfer.State.QUEUED.toInt()) {
                                RcsSendingMessageController.getInstance().removeMessageFromHandler(messageType, messageId);
                            }
                        }
                        // Exactly SENT (or TRANSFERRED for file types) starts tracking the message
                        // as undelivered; any later status stops tracking it. Statuses before
                        // these leave the undelivered handler unchanged.
                        if (messageType == 0 || messageType == 4) {
                            if (messageStatus == Message.Status.SENT.toInt()) {
                                RcsUndelieverdMessageController.getInstance().addUndelieverdMessageToHandler(conversationId, messageType, messageId);
                            } else if (messageStatus > Message.Status.SENT.toInt()) {
                                RcsUndelieverdMessageController.getInstance().removeMessageFromHandler(messageType, messageId);
                            }
                        } else {
                            if (messageStatus == FileTransfer.State.TRANSFERRED.toInt()) {
                                RcsUndelieverdMessageController.getInstance().addUndelieverdMessageToHandler(conversationId, messageType, messageId);
                            } else if (messageStatus > FileTransfer.State.TRANSFERRED.toInt()) {
                                RcsUndelieverdMessageController.getInstance().removeMessageFromHandler(messageType, messageId);
                            }
                        }
                    }
                } else if (action.equals("com.garvivan.rcs.ACTION_MESSAGE_INIT_STATUS")) {
                    // InitRcsMessageStatusAction receives the whole intent instead of prepared
                    // ContentValues.
                    updateErrorStatus(intent);

                } else if (action.equals("com.garvivan.rcs.ACTION_MESSAGE_EXTEND_BODY_CHANGED")) {

                    // Extended-body changes are parsed by ParseLocationBodyAction from the values
                    // built by populateExtendBodyValues.
                    updateBody(intent);

                } else if (action.equals("com.garvivan.rcs.ACTION_GROUP_CHAT_INVITE")) {
                    long groupId = intent.getLongExtra("groupChatId", -1);
                    long threadId = intent.getLongExtra("threadId", -1);
                    String subject = intent.getStringExtra("subject");
                    String displayName = intent.getStringExtra("inviteNumber");
                    // Of the extras read above, only threadId is used; the invite is handled by
                    // re-reading the group's type and updating the conversation.
                    rejoinGroupChat(threadId);
                } else if (action.equals("com.garvivan.rcs.ACTION_GROUP_CHAT_MANAGE_NOTIFY")) {
                    int type = intent.getIntExtra("type", -1);
                    // Types 2, 3 and 4 are stored as group management messages; the type != -1
                    // test adds nothing beyond these equality checks.
                    if (type != -1 &&
                            (type == 2 ||
                                    type == 3 ||
                                    type == 4)) {
                        groupManage(intent, false);
                    }
                    // Every type except 12 and 13, including -1, is forwarded to the UI listeners;
                    // photo (13) and subject (12) changes go through mCallBack instead.
                    if (type != 12 && type != 13) {
                        onUpdateUICallBack(intent);
                    }
                    if (type != -1 && (type == 13 || type == 12)) {
                        long threadId = intent.getLongExtra("threadId", -1);
                        // Without a thread id the photo or subject cannot be tied to a
                        // conversation, so the method returns, and GroupUiRefresher.refresh below
                        // is skipped.
                        if (threadId == -1) {
                            Logger.log(Log.INFO, TAG,
                                    "thread id is -1");
                            return;
                        }
                        // The photo or subject is stored, and mCallBack is told, only when the
                        // controller's enable flag is off; with the flag on, types 12 and 13 are
                        // neither stored nor forwarded here.
                        if (!RcsApiInitController.getGoogleUpEnable()) {
                            String mConversationId = DatabaseHelperUtils.getConversationFromThreadId(ComponentFactory.current().getSession(), "" + threadId);
                            Logger.log(Log.INFO, TAG,
                                    "mConversationId = " + mConversationId);

                            if (type == 13) {
                                saveGroupPhotoUri(intent, mConversationId);
                            }
                            if (type == 12) {
                                saveGroupSubject(intent, mConversationId);
                            }

                            // Runs after the store call, so the callback owner can reread the
                            // saved photo or subject.
                            if (mCallBack != null) {
                                mCallBack.updateGroupPhotoOrSubject();
                            }
                        }

                    }
                    // Reached for every manage notification except a 12 or 13 that arrives without
                    // a thread id.
                    GroupUiRefresher.refresh();
                } else if (action.equals("com.garvivan.rcs.ACTION_GROUP_CHAT_MANAGE_FAILED")) {
                    int type = intent.getIntExtra("type", -1);
                    onUpdateUICallBack(intent);
                    // Failures always go to the UI listeners first; for photo (13) and subject
                    // (12) failures, the registered callback also gets the type.
                    if (type != -1 && (type == 13 || type == 12)) {
                        if (mCallBack != null) {
                            mCallBack.updateError(type);
                        }
                    }
                } else if ("com.garvivan.rcs.ACTION_MESSAGE_FILE_CHANGED".equals(action)) {
                    // Updates the stored attachment part of an RCS message when the file behind it
                    // changes.
                    long messageId = intent.getLongExtra("id", -1);
                    long threadId = intent.getLongExtra("threadId", -1);
                    String filePath = intent.getStringExtra("filePath");
                    long fileSize = intent.getLongExtra("fileSize", -1);
                    String mineType = intent.getStringExtra("mineType");
                    String fileSelector = intent.getStringExtra("fileSelector");
                    Database database = ComponentFactory.current().getSession();
                    // Maps the RCS-side message id to the local part row id before updating that
                    // row with the new path, mime type, size and selector.
                    long partId = DatabaseHelperUtils.getDbIdFromRcsDbId(database, messageId, 1);
                    DatabaseHelperUtils.updateRcsMessagePart(database, partId, filePath, mineType, fileSize, fileSelector);
                } else if ("com.garvivan.rcs.ACTION_MESSAGE_FALLBACK_SMS".equals(action)) {
                    Bundle bundle = intent.getExtras();
                    FallbackMessageAction fallbackAction = new FallbackMessageAction(bundle, FallbackMessageAction.MESSAGE_TYPE_SMS);
                    fallbackAction.start();
                } else if ("com.garvivan.rcs.ACTION_MESSAGE_FALLBACK_MMS".equals(action)) {
                    // File transfers sent over HTTP go through the resend preference in
                    // sendOrTipResend; other MMS fallbacks start at once.
                    boolean isFtHttp = intent.getBooleanExtra("isFtHttp", false);
                    if (isFtHttp) {
                        Bundle bundle = intent.getExtras();
                        sendOrTipResend(bundle, true);
                    } else {
                        Bundle bundle = intent.getExtras();
                        FallbackMessageAction fallbackAction = new FallbackMessageAction(bundle, FallbackMessageAction.MESSAGE_TYPE_MMS);
                        fallbackAction.start();
                    }
                } else if ("com.garvivan.rcs.ACTION_MESSAGE_RESIZE_FT".equals(action)) {
                    Bundle bundle = intent.getExtras();
                    FallbackMessageAction fallbackAction = new FallbackMessageAction(bundle, FallbackMessageAction.MESSAGE_TYPE_LARGE_MODE);
                    fallbackAction.start();
                } else if ("com.garvivan.rcs.ACTION_MESSAGE_FTHTTP_FALLBACK_SLM".equals(action)) {
                    // Uses the same resend logic as the HTTP MMS fallback, but with isFallbackMms
                    // false, so an accepted fallback uses the large-mode message type.
                    Bundle bundle = intent.getExtras();
                    sendOrTipResend(bundle, false);
                } else if ("com.garvivan.rcs.ACTION_ERROR".equals(action) || "com.garvivan.rcs.ACTION_CAPABILITY_NOTIFY".equals(action)) {
                    onUpdateUICallBack(intent);
                } else if ("com.garvivan.services.rcs.action.SERVICE_UP".equals(action)) {
                    // Once the service is up, the controller is initialised with the application
                    // context before the listeners are told.
                    RcsApiInitController.init(((AppContext) AppHolder.instance).context);
                    onUpdateUICallBack(intent);
                } else if ("android.intent.action.SERVICE_STATE".equals(action)) {
                    // Service-state and wrong-provisioning-slot notices reach the UI only while
                    // the controller's enable flag is on.
                    if (RcsApiInitController.getGoogleUpEnable()) {
                        onUpdateUICallBack(intent);
                    }
                } else if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
                    // nothing to do on boot
                } else if ("com.garvivan.services.rcs.action.SERVICE_PROVISIONING_SLOT_WRONG".equals(action)) {
                    if (RcsApiInitController.getGoogleUpEnable()) {
                        onUpdateUICallBack(intent);
                    }
                } else if ("com.garvivan.rcs.ACTION_SUGGESTED_LIST_RECEIVED".equals(action)) {
                    onUpdateUICallBack(intent);
                } else if ("com.garvivan.rcs.ACTION_UPDATING_CAPABILITIES".equals(action)) {
                    onUpdateUICallBack(intent);
                } else if (action.equals("com.ixlalor.android.labtest.action_MODIFY_RCS_SERVER")) {
                    Logger.log(Log.INFO,TAG,
                            "Set address for Lab Test Tool");
                    // A missing or empty address leaves the current debug server address
                    // unchanged.
                    String address = intent.getStringExtra("rcs_debug_server_adress");
                    if (!TextUtils.isEmpty(address)) {
                        DebugServerConfig.setServerAddress(address);
                    }
                }
            }
        });

    }

    /**
     * A missing id (-1) skips the action; isManActiveNotify is passed through to
     * populateRcsMessageValues and is false for every call in this service.
     */
    private void groupManage(Intent intent, boolean isManActiveNotify) {
        long messageId = intent.getLongExtra("id", -1);
        if (messageId != -1) {
            ContentValues contentValues = TotalUtils.populateRcsMessageValues(intent, isManActiveNotify);
            GroupManageAction action = new GroupManageAction(contentValues);
            action.start();
        } else {
            Logger.log(Log.INFO, TAG,
                    "message id = 0 ,not groupManage");
        }
    }

    /**
     * Stores only the icon; the null title and the true flag passed to GroupInfoStore.save select
     * a photo update.
     */
    private void saveGroupPhotoUri(Intent intent, String conversationId) {
        String photoIcon = intent.getStringExtra("icon");
        GroupInfoStore.save(conversationId, null,
                true, photoIcon);
    }

    /**
     * Stores only the subject as the title; the false flag and the null icon select a subject
     * update.
     */
    private void saveGroupSubject(Intent intent, String conversationId) {
        String title = intent.getStringExtra("subject");
        GroupInfoStore.save(conversationId, title,
                false, null);
    }

    /* fills in the conversation id, then notifies the listeners on the main thread */
    private void onUpdateUICallBack(final Intent intent) {
        // Runs on the calling pool thread, so the conversation lookup is done before the intent
        // reaches the main thread, and listeners see the added extra.
        processIntentData(intent);

        // The loop runs on the main handler over the shared static list, so listeners may update
        // views directly.
        MainHandler.handler.post(() -> {
            for (IUpdateUIListener listener : mUpdateUiListenerList) {
                listener.onUpdateUICallBack(intent);
            }
        });
    }

    /**
     * Adds the conversationId extra in place on the intent, so every later reader of this intent
     * sees it.
     */
    private void processIntentData(Intent intent) {
        long threadId = intent.getLongExtra("threadId", -1);
        String conversationId = intent.getStringExtra("conversationId");
        // An existing conversationId is kept. Otherwise, a positive threadId such as 7 is resolved
        // through MessageDao; a missing threadId (-1) or 0 leaves the intent unchanged.
        if (TextUtils.isEmpty(conversationId) && threadId > 0) {
            conversationId =  MessageDao.getExistingConversation(ComponentFactory.current().getSession(), threadId, false);
            intent.putExtra("conversationId", conversationId);
        }
    }

    /**
     * Static, so other code can reuse it; it builds the values with the single-argument
     * populateRcsMessageValues and lets UpdateMessageStatusAction write them.
     */
    public static void updateStatus(Intent intent) {
        ContentValues contentValues = TotalUtils.populateRcsMessageValues(intent);
        UpdateMessageStatusAction action = new UpdateMessageStatusAction(contentValues);
        action.start();
    }


    /**
     * Builds the same values as updateStatus, but passes them to UpdateMediaPreviewAction to
     * refresh the stored file path or preview.
     */
    public static void updateFilePath(Intent intent) {
        ContentValues contentValues = TotalUtils.populateRcsMessageValues(intent);
        UpdateMediaPreviewAction action = new UpdateMediaPreviewAction(contentValues);
        action.start();
    }


    public static void updateBody(Intent intent) {
        ContentValues contentValues = TotalUtils.populateExtendBodyValues(intent);
        ParseLocationBodyAction action = new ParseLocationBodyAction(contentValues);
        action.start();

    }

    /**
     * Unlike the other update helpers, this one passes the raw intent to its action.
     */
    public static void updateErrorStatus(Intent intent) {
        InitRcsMessageStatusAction action = new InitRcsMessageStatusAction(intent);
        action.start();
    }

    /**
     * Same pattern as groupManage: a missing id is only logged, and otherwise the values are built
     * with false and ParseMessageAction is started.
     */
    private void updateMessage(Intent intent) {
        long messageId = intent.getLongExtra("id", -1);
        if (messageId != -1) {
            ContentValues contentValues = TotalUtils.populateRcsMessageValues(intent, false);
            ParseMessageAction action = new ParseMessageAction(contentValues);
            action.start();
        } else {
            Logger.log(Log.INFO, TAG,
                    "message id = 0 ,not updateMessage");
        }
    }

    /**
     * Decides what happens to an RCS file message that could not be sent: fall back at once, mark
     * it failed, or mark it failed and ask the user through a local broadcast. isFallbackMms picks
     * the fallback type and is echoed in the broadcast.
     */
    private void sendOrTipResend(Bundle bundle, boolean isFallbackMms) {
        if (bundle == null) {
            return;
        }
        long threadId, id;
        int messageType, error;

        threadId = bundle.getLong("threadId", -1);

        String filePath = bundle.getString("filePath");
        messageType = bundle.getInt("messageType", -1);
        id = bundle.getLong("id", -1);
        error = bundle.getInt("code", -1);
        // The media size is read from the file path's URI and compared against the MMS size limit
        // from MmsConfig for subscription -1.
        long mediaSize = TotalUtils.getMediaSizeByUri(AttachmentFactory.toUri(filePath));
        int maxMmsMessageSize = MmsConfig.get(-1).getMaxMessageSize();
        String conversationId = DatabaseHelperUtils.getConversationFromThreadId(ComponentFactory.current().getSession(), "" + threadId);
        //too large for mms: mark as failed without offering a resend
        if (messageType != 1
                && messageType != 3
                && mediaSize >= maxMmsMessageSize) {
            updateSendingMessageToFail(conversationId, id, threadId, messageType);
            Intent sendBroadcast = new Intent("com.android.mms.rcs.ACTION_NOT_FALLBACK_TO_MMS");
            sendBroadcast.putExtra("code", error);
            LocalBroadcastManager.getInstance(this).sendBroadcast(sendBroadcast);
            return;
        }

        // The group lookup happens before the try block, so only errors after it are caught and
        // logged below.
        GroupChat groupChat = ApiUtils.getGroupChatByThreadId(threadId);
        try {
            boolean isGroupChat = groupChat != null
                    && UiConstants.ConversationType.isOpenGroup(groupChat.getType().toInt());

            // resend mode: 0 falls back at once, 1 only when not roaming,
            // 2 asks the user, 3 only marks the message as failed
            String strFt = getString(R.string.rcs_resend_key);
            // The resend mode comes from preferences and defaults to 2 (ask the user) when it has
            // never been set.
            int state = PreferenceStore.getInstance()
                    .getInt(strFt, 2);
            // Open group chats are always forced to mode 3, so they never fall back or prompt,
            // whatever the user has chosen.
            if (isGroupChat) {
                state = 3;
            }

            AddressBook addressBook = AddressBook.get();
            // For example, mode 1 while roaming does not fall back here; the message is marked
            // failed below, and since 1 is neither 3 nor 2, no broadcast follows.
            if (state == 0 ||
                    (state == 1 &&
                            (!addressBook.isRoaming()))) {
                Logger.log(Log.DEBUG, TAG,
                        "always send mms or when not roaming");
                FallbackMessageAction action = new FallbackMessageAction(bundle, !isFallbackMms ? FallbackMessageAction.MESSAGE_TYPE_LARGE_MODE
                        : FallbackMessageAction.MESSAGE_TYPE_MMS);
                action.start();
                return;
            }
            // Each path that does not fall back marks the message failed before any prompt is
            // shown.
            updateSendingMessageToFail(conversationId, id, threadId, messageType);
            if (state == 3) {
                return;
            } else if (state == 2) {
                // The prompt is broadcast only when the failed message belongs to the current
                // component's conversation; otherwise, the failure stays silent.
                if (!ComponentFactory.current().matchesAddress(conversationId)) {
                    return;
                }
                Logger.log(Log.DEBUG, TAG,
                        "send broadcast...");
                Intent intent = new Intent("com.android.mms.rcs.ACTION_NOT_DELIVERED_TO_MMS");
                // The receiver gets every original bundle extra plus EXTRA_IS_FALLBACK_MMS, so it
                // can rebuild the same fallback request if the user accepts.
                intent.putExtras(bundle);
                intent.putExtra("EXTRA_IS_FALLBACK_MMS", isFallbackMms);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } catch (Exception e) {
            Logger.log(Log.INFO, TAG,
                    "sendOrTipResendByMms error," + e);
        }

    }

    /**
     * Writes a failed status through UpdateMessageStatusAction, the same path used for incoming
     * status changes.
     */
    private void updateSendingMessageToFail(String conversationId, long id, long threadId, int messageType) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);

        // Types 0 and 4 use Message.Status.FAILED and all other types use
        // FileTransfer.State.FAILED, matching the split in the status-change handler.
        if (messageType == 0 || messageType == 4) {
            contentValues.put("status", Message.Status.FAILED.toInt());
        } else {
            contentValues.put("status", FileTransfer.State.FAILED.toInt());
        }
        contentValues.put("threadId", threadId);
        contentValues.put("messageType", messageType);
        contentValues.put("conversationId", conversationId);
        UpdateMessageStatusAction action = new UpdateMessageStatusAction(contentValues);
        action.start();
    }
    /**
     * Rereads the group's current type from ChatApi and stores the matching conversation type.
     */
    private void rejoinGroupChat(long threadId) {
        String conversationId = DatabaseHelperUtils.getConversationFromThreadId(ComponentFactory.current().getSession(), String.valueOf(threadId));
        // A conversation id of "-1" from the thread lookup means there is no local conversation to
        // update.
        if ("-1".equals(conversationId)) {
            return;
        }
        try {
            GroupChat groupChat = ChatApi.getInstance().getGroupChat(threadId);
            if (groupChat != null) {
                int conversationType = 0;
                // OPENED maps to an open group, STANDALONE and CLOSED both map to a closed group,
                // and MMS maps to MMS; any other type leaves conversationType at 0.
                switch (groupChat.getType()) {
                    case OPENED:
                        conversationType = UiConstants.ConversationType.OPEN_GROUP.toInt();

                        break;
                    case STANDALONE:
                    case CLOSED:
                        conversationType = UiConstants.ConversationType.CLOSE_GROUP.toInt();
                        break;
                    case MMS:
                        conversationType = UiConstants.ConversationType.MMS.toInt();
                        break;
                }
                // Runs only when ChatApi returned a group, so a null result leaves the
                // conversation type unchanged.
                UpdateConversationTypeAction.updateConversationType(conversationId, conversationType);
            }

        } catch (Exception error) {
            Logger.logError(TAG,
                    "ACTION_RCS_GROUP_INVITE getGroupChat error", error);
        }
    }
}
