/*
 * Static helpers that connect the messaging UI to the RCS service layer. Settings are read from
 * and written to the RCS settings provider, where each row is looked up by its "key" column and
 * its "value" column is read or updated. Calls into ChatApi, ChatbotApi and SpamApi are wrapped so
 * that exceptions are logged and turned into null, 0 or a default value. Phone numbers and URIs
 * become ContactId values through formatNumberToContactId, which most lookups go through. The
 * shared thread pool runs the RCS enable and disable toggles and the typing notifications, and
 * those toggles write the static isRCSEnabled flag that isRCSEnabled() returns.
 */
package com.garvivan.rcs.utils;

import app.log.Logger;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import app.messaging.common.text.TextBuilder;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.ComponentFactory;
import app.messaging.model.MessageDao;
import app.messaging.action.GroupInfoStore;
import app.conversation.list.GroupParticipant;
import app.cache.task.ConversationTypeUtils;
import app.ui.conversation.compose.recipient.model.ContactItem;

import com.garvivan.rcs.chatbot.ChatbotData;
import com.garvivan.rcs.constans.UiConstants;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.inputstatus.ConversationUserTyping;
import com.garvivan.services.rcs.RcsClientApi;
import com.garvivan.services.rcs.chat.ChatApi;
import com.garvivan.services.rcs.chat.GroupChat;
import com.garvivan.services.rcs.chat.OneToOneChat;
import com.garvivan.services.rcs.chatbot.Chatbot;
import com.garvivan.services.rcs.chatbot.ChatbotApi;
import com.garvivan.services.rcs.constant.Constants;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.contact.ContactUtil;
import com.garvivan.services.rcs.contact.SpamApi;
import com.garvivan.services.rcs.exception.RcsPermissionDeniedException;
import com.garvivan.services.rcs.utils.RcsEnableUtils;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ApiUtils {
    public static final String TAG = "RCS_TAG";
    /**
     * Cached RCS enabled state. It starts as true and is changed only by tasks that
     * refreshRCSEnabled and setRCSEnabled submit to the pool, so a read right after either call
     * can still return the previous value.
     */
    public static boolean isRCSEnabled = true;

    /**
     * Brings the spam list in line with isSpamNumber. The service is changed only when the wanted
     * state differs from the current one, so calling again with the same flag does nothing. The
     * conversation is resolved from the number's thread id before the try block. Its blocked flag
     * in GroupInfoStore is set only after the add or delete call returns without throwing.
     */
    public static void addOrRemoveSpamNumber(String number, boolean isSpamNumber) {
        String threadId = String.valueOf(ConversationTypeUtils.getThreadId(((AppContext) AppHolder.instance).context, number));
        String rcsConversation = DatabaseHelperUtils.getConversationFromThreadId(ComponentFactory.current().getSession(), threadId);
        try {
            // The current spam state is read once. The number is converted into a ContactId again
            // for each later service call.
            boolean inSpamNumber = SpamApi.getInstance().isSpamNumber(getContactId(number));
            if (isSpamNumber && !inSpamNumber) {
                SpamApi.getInstance().addSpamNumber(getContactId(number));
                Logger.log(Log.VERBOSE, TAG, "Block number : " + Logger.maskNumber(number));
                GroupInfoStore.setBlocked(rcsConversation, isSpamNumber);
                return;
            }
            if (!isSpamNumber && inSpamNumber) {
                SpamApi.getInstance().deleteSpamNumber(getContactId(number));
                Logger.log(Log.VERBOSE, TAG, "Unblock number : " + Logger.maskNumber(number));
                GroupInfoStore.setBlocked(rcsConversation, isSpamNumber);
            }
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }

    }

    /**
     * Input that ChatbotAddress.isUri accepts is parsed as a URI; anything else is formatted as a phone
     * number.
     */
    public static ContactId formatNumberToContactId(String number) throws RcsPermissionDeniedException {
        Context context = ((AppContext) AppHolder.instance).context;
        ContactUtil contactUtil = ContactUtil.getInstance(context);
        // For example, a value that isUri accepts goes through uriToContactId, while a plain
        // number string is handled by formatContact. A permission exception reaches the caller
        // here, unlike in getContactId.
        return ChatbotAddress.isUri(number) ? contactUtil.uriToContactId(number) : contactUtil.formatContact(number);
    }

    /**
     * Looks up a cached chatbot by service id in the local chatbot provider. Returns the first
     * matching row, or null when nothing matches or the query throws. The cursor is closed in
     * finally on every path.
     */
    public static Chatbot getChatbotByDb(String serviceId) {
        // Normalize the operator domain in the service id
        serviceId = serviceId.replace(".tmobile.", ".t-mobile.");
        Logger.log(Log.INFO, TAG, "Getting chatbot from local by serviceId");
        Chatbot chatbot = null;
        ContentResolver contentResolver = ((AppContext) AppHolder.instance).context.getContentResolver();
        Cursor cursor = null;
        try {
            // The service id is bound as a selection argument, not joined into the where string.
            cursor = contentResolver.query(ChatbotData.CONTENT_URI, ChatbotData.PROJECTION_CHATBOT, "service_id = ? ",
                    new String[]{serviceId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                chatbot = ChatbotData.fillFromCursor(cursor);
            }
        } catch (Exception e) {
            Logger.logThrowable(TAG, "getChatbotByDb", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chatbot;
    }

    /**
     * Asks the chatbot service directly. Any exception is logged at debug level and returns null,
     * so a null result can mean either no chatbot or a failed lookup.
     */
    public static Chatbot getChatbotByNumber(String phoneNumber) {
        try {
            return ChatbotApi.getInstance().getChatbotFromNumber(phoneNumber);
        } catch (Exception e) {
            Logger.logDebug(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Local counterpart of getChatbotByNumber. The number is first converted to a ContactId, and
     * its toString() form is compared with the stored columns. Returns null if the conversion
     * fails, nothing matches or the query throws. When several rows match, only the first is used.
     */
    public static Chatbot getChatbotByNumberFromDb(String phoneNumber) {
        ContactId contactId = getContactId(phoneNumber);
        if (contactId == null) {
            return null;
        }
        Chatbot chatbot = null;
        String uriId = contactId.toString();
        ContentResolver contentResolver = ((AppContext) AppHolder.instance).context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(ChatbotData.CONTENT_URI, ChatbotData.PROJECTION_CHATBOT, "sms = ?  OR callback_phone_number = ? ",
                    new String[]{uriId,uriId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                chatbot = ChatbotData.fillFromCursor(cursor);
            }
        } catch (Exception e) {
            Logger.logThrowable(TAG, "getChatbotByNumberFromDb", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chatbot;

    }

    /**
     * For example, a plain digit string is looked up only in the local table and never in the
     * service, while a URI is looked up only in the service.
     */
    public static Chatbot getChatbotByNumberOrServiceId(String numberOrServiceId) {
        // Input that ChatbotAddress.isUri rejects is treated as a phone number and looked up locally; URIs
        // go through the chatbot service.
        if (!ChatbotAddress.isUri(numberOrServiceId)) {
            return getChatbotByNumberFromDb(numberOrServiceId);
        }
        return getChatbotByServiceId(numberOrServiceId);
    }


    /**
     * Returns null when the service throws; the error is logged only at debug level.
     */
    public static Chatbot getChatbotByServiceId(String serviceID) {
        try {
            return ChatbotApi.getInstance().getChatbot(serviceID);
        } catch (Exception e) {
            Logger.logDebug(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Reads the closed group participant limit from the settings row keyed
     * MaxClosedGroupChatParticipants. A missing row, a null cursor or a failed read all return 0,
     * so 0 also means that no value was found.
     */
    public static int getCloseGroupSize() {
        Context context = ((AppContext) AppHolder.instance).context;
        // try-with-resources closes the cursor on every path, including the return inside the
        // block.
        try (Cursor cursor = context.getContentResolver().query(Constants.CONST_RCS_SETTING_URI, null, "key = ?",
                new String[]{"MaxClosedGroupChatParticipants"}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("value"));
            }
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
        return 0;
    }

    /**
     * Wrapper around formatNumberToContactId that does not throw. Any exception, including the
     * permission one, is logged and returns null, so callers must check for null.
     */
    public static ContactId getContactId(String number) {
        try {
            return formatNumberToContactId(number);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Unlike getContactId, this never tries phone number formatting; the input always goes to
     * uriToContactId. If that call throws, the error is logged and null is returned.
     */
    public static ContactId getContactIdByServiceId(String serviceId) {
        try {
            return ContactUtil.getInstance(((AppContext) AppHolder.instance).context).uriToContactId(serviceId);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Converts each number in order. Entries that fail are logged and skipped, so the result can
     * be shorter than the input and its indexes may not match. A null list gives an empty list.
     */
    public static List<ContactId> getContactIdList(List<String> numberList) {
        List<ContactId> contactIdList = new ArrayList<>();
        if (numberList != null) {
            for (int i = 0; i < numberList.size(); i++) {
                try {
                    contactIdList.add(formatNumberToContactId(numberList.get(i)));
                } catch (Exception e) {
                    Logger.logError(TAG, e.getMessage(), e);
                }
            }
        }
        return contactIdList;
    }

    /**
     * Applies the same conversion and skipping rules as the String overload to each item's
     * address.
     */
    public static List<ContactId> getContactIdList(List<ContactItem> contactItems, int any) {
        List<ContactId> contactIdList = new ArrayList<>();
        if (contactItems != null) {
            for (int i = 0; i < contactItems.size(); i++) {
                try {
                    contactIdList.add(formatNumberToContactId(contactItems.get(i).address));
                } catch (Exception e) {
                    Logger.logError(TAG, e.getMessage(), e);
                }
            }
        }
        return contactIdList;
    }

    /**
     * Same conversion for group participant addresses; failed entries are dropped, with only a log
     * entry.
     */
    public static List<ContactId> getContactListFromParticipants(List<GroupParticipant> participants) {
        List<ContactId> contactIdList = new ArrayList<>();
        if (participants != null) {
            for (int i = 0; i < participants.size(); i++) {
                try {
                    contactIdList.add(formatNumberToContactId(participants.get(i).address));
                } catch (Exception e) {
                    Logger.logError(TAG, e.getMessage(), e);
                }
            }
        }
        return contactIdList;
    }

    /**
     * Shared executor for the background tasks in this class, also returned by getPool. The core
     * size equals the processor count and the maximum is at least 16. Idle threads above the core
     * size stop after 60 seconds. CallerRunsPolicy runs a rejected task on the submitting thread
     * instead of throwing.
     */
    public static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    /**
     * For example, 4 cores give a maximum of 16, and 32 cores give a maximum of 32.
     */
    public static final int MAXIMUM_POOL_SIZE = Math.max(NUMBER_OF_CORES, 16);
    public static ThreadPoolExecutor pool = new ThreadPoolExecutor(NUMBER_OF_CORES, MAXIMUM_POOL_SIZE, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), new ThreadPoolExecutor.CallerRunsPolicy());

    /**
     * Reads msgDeliveryTimeout from the settings provider and falls back to 300000 when the row is
     * missing or the query throws. On a new cursor, moveToNext moves to the first row, just as
     * moveToFirst would.
     */
    public static long getDeliveryTimeout() {
        long timeout = 300000;
        ContentResolver contentResolver = ((AppContext) AppHolder.instance).context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Constants.CONST_RCS_SETTING_URI, null, "key = 'msgDeliveryTimeout'", null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("value");
                    // Only the first matching row is used, and the int is widened to long on
                    // assignment.
                    timeout = cursor.getInt(index);
                }
            }
        } catch (Exception e) {
            Logger.log(Log.ERROR, TAG, "database Exception");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return timeout;
    }

    /**
     * Returns the HTTP file transfer warning size as display text built by TotalUtils.formatSize.
     * Returns null when the row is missing or cannot be read, so null means that no value was
     * available.
     */
    public static String getFtHttpWarnSize() {
        Context context = ((AppContext) AppHolder.instance).context;
        try (Cursor cursor = context.getContentResolver().query(Constants.CONST_RCS_SETTING_URI, null, "key = ?",
                new String[]{"WarnFileTransferSize"}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                long data = cursor.getLong(cursor.getColumnIndex("value"));
                return TotalUtils.formatSize(((AppContext) AppHolder.instance).context, data);
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Maximum MSRP file transfer size. A missing row, a stored value of 0 or less, or any failure
     * falls back to 10485760 (10 * 1024 * 1024).
     */
    public static Long getFtMsrpMaxSize() {
        Context context = ((AppContext) AppHolder.instance).context;
        try (Cursor cursor = context.getContentResolver().query(Constants.CONST_RCS_SETTING_URI, null, "key = ?",
                new String[]{"FtMsrpMaxSize"}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                long data = cursor.getLong(cursor.getColumnIndex("value"));
                if (data > 0) {
                    return data;
                }
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage(), e);
        }
        // For example, a stored -1 or 0 fails the data > 0 check above and ends up here.
        return 10 * 1024 * 1024L;

    }

    /**
     * MSRP counterpart of getFtHttpWarnSize; it also returns null when no value can be read.
     */
    public static String getFtMsrpWarnSize() {
        Context context = ((AppContext) AppHolder.instance).context;
        try (Cursor cursor = context.getContentResolver().query(Constants.CONST_RCS_SETTING_URI, null, "key = ?",
                new String[]{"FtMsrpWarnSize"}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                long data = cursor.getLong(cursor.getColumnIndex("value"));
                return TotalUtils.formatSize(((AppContext) AppHolder.instance).context, data);
            }
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns the chat service's group chat for the thread, or null when the service throws.
     * sendTypingActive and sendTypingIdle read null as "no group chat" and move on to the
     * one-to-one path.
     */
    public static GroupChat getGroupChatByThreadId(long threadId) {
        try {
            return ChatApi.getInstance().getGroupChat(threadId);
        } catch (Exception e) {
            Logger.logDebug(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Unlike getFtMsrpMaxSize, there is no positive-value check and no nonzero default. A missing
     * row or a failure returns 0, and a stored 0 or negative value is returned unchanged.
     */
    public static Long getMaxFileTransferSize() {
        Context context = ((AppContext) AppHolder.instance).context;
        try (Cursor cursor = context.getContentResolver().query(Constants.CONST_RCS_SETTING_URI, null, "key = ?",
                new String[]{"MaxFileTransferSize"}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex("value"));
            }

        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage(), e);
        }
        return 0L;
    }

    /**
     * Returns the alias from the chat service, or an empty string when the call throws. If the
     * service itself returns null, that null is passed through.
     */
    public static String getNickName() {
        String content = "";
        try {
            content = ChatApi.getInstance().getAlias();
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
        return content;
    }

    /**
     * Returns null when the service throws; a null contactId is passed to the service as it is.
     */
    public static OneToOneChat getOneChat(long threadId, ContactId contactId) {
        try {
            return ChatApi.getInstance().getOneOneChat(threadId, contactId);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Open group participant limit, read from the MaxChatParticipants row; like getCloseGroupSize,
     * it returns 0 when no value can be read.
     */
    public static int getOpenGroupSize() {
        Context context = ((AppContext) AppHolder.instance).context;
        try (Cursor cursor = context.getContentResolver().query(Constants.CONST_RCS_SETTING_URI, null, "key = ?",
                new String[]{"MaxChatParticipants"}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("value"));
            }
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
        return 0;

    }


    /**
     * Returns the OperatorMode setting as a string, or "-1" when the cursor is null or reading it
     * throws. With no matching row, the read after moveToFirst throws, the exception is logged,
     * and "-1" stays in place.
     */
    public static String getOperatorMode() {
        String mode = "-1";
        Cursor cursor = null;
        try {
            cursor = ((AppContext) AppHolder.instance).context.getContentResolver().query(Constants.CONST_RCS_SETTING_URI, null, "key = ?",
                    new String[]{"OperatorMode"}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                mode = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mode;
    }

    /**
     * Returns the same executor as the public pool field.
     */
    public static ThreadPoolExecutor getPool() {
        return pool;
    }

    /**
     * Group conversations use the one-to-many limit and all others the one-to-one limit; both come
     * from RcsApiInitController.
     */
    public static int getRcsTextLimit(boolean group) {
        if (group) {
            return RcsApiInitController.getMaxSize1toM();
        }
        return RcsApiInitController.getMaxSize1to1();
    }

    /**
     * Reads DefaultGroupSendType, the row that setSendGroupType writes. Returns 0 when the cursor
     * is null, and also when the row is missing or the read throws, those two through the catch
     * block.
     */
    public static int getSendGroupType() {
        Cursor cursor = null;
        try {
            cursor = ((AppContext) AppHolder.instance).context.getContentResolver().query(Constants.CONST_RCS_SETTING_URI, null, "key = ?",
                    new String[]{"DefaultGroupSendType"}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // The finally block still closes the cursor after this return value has been
                // computed.
                return cursor.getInt(cursor.getColumnIndex("value"));
            } else return 0;
        } catch (Exception e) {
            Logger.logWarning(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * True only when the OperatorMode value equals the string "5". A null cursor returns false
     * directly; a missing row or a null value makes the read or the equals call throw, and the
     * catch then leads to false.
     */
    public static boolean isAttMode() {
        Cursor cursor = null;
        try {
            cursor = ((AppContext) AppHolder.instance).context.getContentResolver().query(Constants.CONST_RCS_SETTING_URI, null, "key = ?",
                    new String[]{"OperatorMode"}, null);
            if (cursor == null) {
                return false;
            }
            cursor.moveToFirst();
            String mode = cursor.getString(cursor.getColumnIndex("value"));
            return mode.equals("5");

        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;

    }

    /**
     * Starts from the resource default and replaces it with the service's setting. If the service
     * call throws, the resource default is returned.
     */
    public static boolean isAutoDownloadLargeFile() {
        boolean bool = ((AppContext) AppHolder.instance).context.getResources().getBoolean(R.bool.roaming_auto_download_pref_default);
        try {
            bool =  ChatApi.getInstance().isAutoDownloadLargeFile();
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
        return bool;
    }

    public static boolean isRCSEnabled() {
        return isRCSEnabled;
    }

    /**
     * Same pattern as isAutoDownloadLargeFile, with its own resource default.
     */
    public static boolean isSendReadedReport() {
        boolean bool = ((AppContext) AppHolder.instance).context.getResources().getBoolean(R.bool.share_read_status_enabled_pref_default);
        try {
            bool =  ChatApi.getInstance().isSendReadedReport();
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
        return bool;
    }


    /**
     * Same pattern; this preference is read from the service's composing-status support flag.
     */
    public static boolean isSendTypingReport() {
        boolean bool = ((AppContext) AppHolder.instance).context.getResources().getBoolean(R.bool.share_istyping_status_enabled_pref_default);
        try {
            bool =  ChatApi.getInstance().isComposingStatusSupported();
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
        return bool;
    }

    /**
     * Reads the enabled state from the RCS client again on a pool thread. isRCSEnabled() keeps
     * returning the old value until that task has run.
     */
    public static void refreshRCSEnabled(Context context) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                isRCSEnabled = RcsClientApi.isRcsEnabled(context);
            }
        });
    }

    /**
     * Marks the user as composing, on a pool thread because it queries the message store and the
     * chat service. If the thread has a group chat, that group gets the status unless its type
     * counts as an invalid group. Otherwise only a conversation with exactly one recipient gets a
     * one-to-one status; any other recipient count is just logged.
     */
    public static void sendTypingActive(ConversationUserTyping.ExtraInfo extraInfo, String conversationId, int time) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> recipients = MessageDao.getRecipients(ComponentFactory.current().getSession(), conversationId);
                    long conversationThreadId = MessageDao.getConversationThreadId(ComponentFactory.current().getSession(), conversationId);
                    // The group lookup comes first, so a group conversation never reaches the
                    // recipient count check below.
                    GroupChat groupChat = getGroupChatByThreadId(conversationThreadId);
                    if (groupChat != null) {
                        int type = groupChat.getType().toInt();
                        if (UiConstants.ConversationType.isInvalidGroup(type)) {
                            Logger.log(Log.DEBUG, TAG,"sendTypingActive isInvalidGroup is true");
                            return;
                        }
                        Logger.log(Log.DEBUG, TAG, "group set ComposingStatus true");
                        groupChat.setComposingStatus(true);
                        return;
                    }
                    // For example, two recipients with no group chat found go to the else branch,
                    // and no status is sent.
                    if (recipients.size() == 1) {
                        ContactId contactId = getContactId(recipients.get(0));
                        // getContactId and getOneChat can both return null; a null chat is checked
                        // for here.
                        OneToOneChat oneChat = getOneChat(conversationThreadId, contactId);
                        if (oneChat != null) {
                            Logger.log(Log.DEBUG, TAG, "oneChat set ComposingStatus true");
                            oneChat.setComposingStatus(true);
                        }
                    } else {
                        Logger.log(Log.INFO, TAG, "recipients is null");
                    }
                } catch (Exception e) {
                    Logger.logError(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Idle counterpart of sendTypingActive. It takes the same group and one-to-one routes and sets
     * composing status to false.
     */
    public static void sendTypingIdle(ConversationUserTyping.ExtraInfo extraInfo, String conversationId) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long conversationThreadId = MessageDao.getConversationThreadId(ComponentFactory.current().getSession(), conversationId);
                    List<String> recipients = MessageDao.getRecipients(ComponentFactory.current().getSession(), conversationId);
                    GroupChat groupChat = getGroupChatByThreadId(conversationThreadId);
                    if (groupChat != null) {
                        int type = groupChat.getType().toInt();
                        if (UiConstants.ConversationType.isInvalidGroup(type)) {
                            Logger.log(Log.DEBUG, TAG, "sendTypingIdle isInvalidGroup is true");
                            return;
                        }
                        Logger.log(Log.DEBUG, TAG, "group set ComposingStatus false");
                        groupChat.setComposingStatus(false);
                        return;
                    }
                    if (recipients.size() == 1) {
                        // The service is called directly, not through getOneChat, so an exception
                        // here reaches the outer catch and is logged there.
                        OneToOneChat oneOneChat = ChatApi.getInstance().getOneOneChat(conversationThreadId,
                                getContactId(recipients.get(0)));
                        Logger.log(Log.DEBUG, TAG, "oneOneChat set ComposingStatus false");
                        oneOneChat.setComposingStatus(false);
                    } else {
                        Logger.log(Log.INFO, TAG, "recipients is null");
                    }
                } catch (Exception e) {
                    Logger.logError(TAG, e.getMessage(), e);
                }
            }
        });
    }


    /**
     * Registers the user's own number with the RCS service for a SIM slot, switching RCS on first
     * if it is off. Returns 1 when the number cannot be turned into a ContactId, 2 when enabling
     * or the provider call throws, and 0 after the call is made. subId is only logged.
     */
    public static int setAccountAndRegister(String msisdn, int phoneId, int subId) {
        ContactId mine = getContactId(msisdn);
        if (mine != null) {
            try {
                Context context = ((AppContext) AppHolder.instance).context;
                if (!RcsEnableUtils.getRCSEnableStatus(context)) {
                    RcsEnableUtils.setRCSEnable(context, true);
                }
                Logger.log(Log.DEBUG, TAG, "slotId=" + phoneId + ",subId=" + subId);
                String method = "setMyContactId";
                Bundle bundle = new Bundle();
                bundle.putString("myContactId", mine.toString());
                bundle.putInt("slotId", phoneId);
                // The method name setMyContactId and the bundle keys myContactId and slotId are
                // what the provider behind RCS_SET_ACCOUNT_URI receives; the Bundle it returns is
                // not read.
                context.getContentResolver().call(Constants.RCS_SET_ACCOUNT_URI, method, null, bundle);
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
        } else {
            return 1;
        }
    }

    /**
     * Passes the preference to the chat service. Failures are only logged, so the caller is not
     * told when the setting was not stored.
     */
    public static void setAutoDownloadLargeFile(boolean download) {
        try {
            ChatApi.getInstance().setAutoDownloadLargeFile(download);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
    }

    /**
     * Same handling as setAutoDownloadLargeFile, for the roaming auto-download setting.
     */
    public static void setAutoDownloadRoaming(boolean download) {
        try {
            ChatApi.getInstance().setAutoDownloadRoaming(download);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
    }

    /**
     * Writes this app's package name into the DefaultIpmeApplication settings row. This only
     * updates an existing row: if no row matches, update is 0 and nothing is inserted.
     */
    public static void setDefaultIpmePackagesName() {
        Context context = ((AppContext) AppHolder.instance).context;
        String packageName = context.getPackageName();
        ContentValues values = new ContentValues();
        values.put("value", packageName);
        int update = context.getContentResolver().update(Constants.CONST_RCS_SETTING_URI, values, "key = ?",
                new String[]{"DefaultIpmeApplication"});
        Logger.log(Log.INFO, TAG, "setDefaultIpmePackagesName, update=" + update + ",packageName=" + packageName);
    }

    /**
     * Null becomes an empty alias before it reaches the service.
     */
    public static void setNickName(String message) {
        if (message == null) {
            message = "";
        }
        try {
            ChatApi.getInstance().setAlias(message);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
    }

    /**
     * On a pool thread, first sets the cached flag to the requested state, then enables or
     * disables RCS. The result of enableRcs is not read. When disabling, the flag ends as the
     * opposite of what disableRcs returns.
     */
    public static void setRCSEnabled(boolean RCSEnable) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.log(Log.DEBUG, TAG, "set RCSEnable to " + RCSEnable);
                    isRCSEnabled = RCSEnable;
                    if (RCSEnable) {
                        RcsClientApi.enableRcs(((AppContext) AppHolder.instance).context);
                    } else {
                        // For example, if disableRcs returns true the flag becomes false; if it
                        // returns false the flag goes back to true.
                        isRCSEnabled = !RcsClientApi.disableRcs(((AppContext) AppHolder.instance).context);
                    }
                    Logger.log(Log.DEBUG, TAG, "set RCSEnable result is " + isRCSEnabled);
                } catch (Exception e) {
                    Logger.logError(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Stores the group send type as an int in the DefaultGroupSendType row that getSendGroupType
     * reads. Like setDefaultIpmePackagesName, it only updates an existing row.
     */
    public static void setSendGroupType(int isRCSGroupSend) {
        Context context = ((AppContext) AppHolder.instance).context;
        ContentValues values = new ContentValues();
        values.put("value", isRCSGroupSend);
        int update = context.getContentResolver().update(Constants.CONST_RCS_SETTING_URI, values, "key = ?",
                new String[]{"DefaultGroupSendType"});
        Logger.log(Log.INFO, TAG, TextBuilder.join("setDefaultIpmePackagesName, update=",update,",value=",isRCSGroupSend));
    }

    /**
     * Passes the read report preference to the service, which isSendReadedReport reads back;
     * failures are only logged.
     */
    public static void setSendReadedReport(boolean readLimit) {
        try {
           ChatApi.getInstance().setSendReadedReport(readLimit);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
    }

    /**
     * Stored through the service's composing-status support flag, the same flag that
     * isSendTypingReport reads; failures are only logged.
     */
    public static void setSendTypingReport(boolean send) {
        try {
            ChatApi.getInstance().setComposingStatusSupported(send);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage(), e);
        }
    }
}
