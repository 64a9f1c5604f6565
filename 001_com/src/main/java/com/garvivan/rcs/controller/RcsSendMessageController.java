/*
 * Sends a one-part RCS message taken from a DraftData through the chat service APIs, and falls
 * back to SMS/MMS by broadcast when sending throws. sendRcsMessage routes by recipient count and
 * group state to sendOneToOne or sendToGroup. Each of those sends the part as plain text, a
 * geolocation (parsed from text or built from a geoloc part) or a file transfer, and one-to-one
 * also handles chatbot responses. A failure also posts to a static Handler shared by all callers.
 * That handler is created once by initRcsSendExceptionHandler and maps message codes to toasts, so
 * posting does nothing until the initializer has run.
 */
package com.garvivan.rcs.controller;

import app.log.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.Database;
import app.conversation.list.DraftData;
import app.conversation.list.MessagePart;
import app.file.Preconditions;
import app.file.ToastUtils;
import app.messaging.common.text.TextBuilder;

import com.garvivan.rcs.constans.UiConstants;
import com.garvivan.rcs.data.RcsSendingMessage;
import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.rcs.utils.ChatbotUtils;
import com.garvivan.rcs.utils.TotalUtils;
import com.garvivan.services.rcs.chat.ChatApi;
import com.garvivan.services.rcs.chat.ChatMessage;
import com.garvivan.services.rcs.chat.Geoloc;
import com.garvivan.services.rcs.chat.GroupChat;
import com.garvivan.services.rcs.chat.OneToOneChat;
import com.garvivan.services.rcs.chatbot.ChatbotApi;
import com.garvivan.services.rcs.chatbot.message.ClientMessage;
import com.garvivan.services.rcs.chatbot.message.suggestions.BaseSuggestion;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.contact.ContactUtil;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsPermissionDeniedException;
import com.garvivan.services.rcs.exception.RcsPersistentStorageException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.filetransfer.FileTransfer;
import com.ixlalor.mms.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RcsSendMessageController {

    /**
     * Stays null until initRcsSendExceptionHandler runs. The no-argument Handler constructor binds
     * it to the looper of the thread that first calls the initializer.
     */
    public static Handler exceptionHandler;
    public static final String TAG = "RCS_TAG";
    /**
     * Values of Message.what that the exception handler turns into toasts.
     */
    public final static int FILE_NAME_NOT_FIT = 1;
    public final static int FILE_DURATION_TOO_LONG = 2;
    public final static int FILE_SIZE_TOO_LARGE = 3;
    public final static int FILE_NOT_EXIST = 4;
    public final static int GROUP_INVITE_TOO_MANY_MEMBER = 5;

    /**
     * Only a bare Message from obtainMessage() is posted; the exception object is not attached to
     * it.
     */
    public static void disposeRcsSendMessageException(Exception e) {
        if (null == exceptionHandler){
            return;
        }
        Message msg = exceptionHandler.obtainMessage();
        exceptionHandler.sendMessage(msg);
    }

    /**
     * The name is the text between "Place:" and "Url:", and the coordinates are the text from
     * "loc:" up to the next ")". For example, "Place:Cafe Url:x (loc:1.5,2.5)" gives the name
     * "Cafe " (untrimmed), lat 1.5 and lng 2.5. Text without all three markers or without a comma
     * in the coordinates returns null. A missing ")", markers out of order, non-numeric numbers or
     * null text throw inside the try, which logs and returns null.
     */
    public static Geoloc findGeolocFromText(String text) {
        try {
            if (text.contains("Place:") && text.contains("Url:") && text.contains("loc:")) {
                String name = text.substring(text.indexOf("Place:") + "Place:".length(),
                        text.indexOf("Url:"));
                int locStart = text.indexOf("loc:") + "loc:".length();
                String loc = text.substring(locStart, text.indexOf(")", locStart));
                Logger.log(Log.DEBUG, TAG, "name=" + name + ",loc=" + loc);

                if (loc.contains(",")) {
                    double lat = Double.valueOf(loc.split(",")[0]);
                    double lng = Double.valueOf(loc.split(",")[1]);

                    return new Geoloc(name, lat, lng, 1000000L, 0.0F);
                }
            }

        } catch (Exception e) {
            Logger.error("Mms", "Failed to find geoloc from text.", e);
        }
        return null;
    }

    /**
     * Contacts are formatted one by one, so an exception ends the loop and the set holds only the
     * contacts formatted before it. Duplicates collapse in the HashSet. Permission errors are only
     * printed; other errors are also reported.
     */
    public static Set<ContactId> getContactIdSet(List<String> givePhones) {
        Set<ContactId> givenSet = new HashSet<>();
        try {
            for (int i = 0; i < givePhones.size(); i++) {
                ContactId contact = ContactUtil.getInstance(((AppContext) AppHolder.instance).context).formatContact(givePhones.get(i));
                givenSet.add(contact);
            }
        } catch (RcsPermissionDeniedException e) {
            e.printStackTrace();
        } catch (Exception e){
            Preconditions.reportException(e);
            e.printStackTrace();
        }

        return givenSet;
    }

    /**
     * The limit is multiplied by 1024L before formatting, and the literal makes the product a
     * long. For example, a limit of 10240 passes 10485760 to formatSize. The formatted size fills
     * the placeholder in file_size_over.
     */
    public static String getImMaxSizeFileTrLimitInfo() {
        AppContext contextHolder = (AppContext) AppHolder.instance;
        Context context = contextHolder.context;
        String maxImMaxSizeFileTrText = TotalUtils.formatSize(context, RcsApiInitController.getImMaxSizeFileTr() * 1024L);
        return String.format(context.getString(R.string.file_size_over), maxImMaxSizeFileTrText);
    }

    // 初始化RCS消息发送异常处理
    public static void initRcsSendExceptionHandler() {
        // Repeated calls keep the first handler and its looper.
        if (exceptionHandler != null) {
            return;
        }
        exceptionHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case FILE_NAME_NOT_FIT:
                        toast(R.string.file_extension_unsupported);
                        break;
                    case FILE_DURATION_TOO_LONG:
                        // A duration error shows the same size-limit text as FILE_SIZE_TOO_LARGE.
                        toast(getImMaxSizeFileTrLimitInfo());
                        break;
                    case FILE_SIZE_TOO_LARGE:
                        toast(getImMaxSizeFileTrLimitInfo());
                        break;
                    case FILE_NOT_EXIST:
                        toast(R.string.file_not_exist);
                        break;
                    default:
                        break;
                }
            }

        };
    }


    /**
     * Takes the suffix from the last dot and matches it case-sensitively. "a.ics" and "b.vcs" give
     * true; "a.ICS" and "ics" give false.
     */
    public static boolean isVcalendar(String str) {
        if (str == null) {
            return false;
        }
        int extensionIndex = str.lastIndexOf(".");
        if (extensionIndex >= 0) {
            String extension = str.substring(extensionIndex);
            return extension.equals(".ics") || extension.equals(".vcs");
        }
        return false;
    }

    /**
     * Returns the ChatMessage or FileTransfer from the chosen path, or null. One recipient with
     * RCS_NO_GROUP goes one-to-one. Any other count with RCS_NO_GROUP returns null without
     * sending. A created or existing group goes to the group path. Any other message type falls
     * through to null with no fallback.
     */
    public static Object sendRcsMessage(Database dbAdapter, RcsSendingMessage rcsSendingMessage) {
        Exception fallbackException = null;
        try {
            final DraftData messageData = rcsSendingMessage.getMessageData();

            int msgType = messageData.messageType;
            ArrayList<String> dbRecipients = rcsSendingMessage.getRecipients();
            if (dbRecipients == null) {
                Logger.log(Log.ERROR, TAG, "sendRcsMessage recipients is null");
                return null;
            }
            int size = dbRecipients.size();
            if (size == 1 && msgType == UiConstants.GroupStatusConstants.RCS_NO_GROUP) {
                return sendOneToOne(rcsSendingMessage, rcsSendingMessage.getRecipients().get(0));
            } else if (msgType == UiConstants.GroupStatusConstants.RCS_NO_GROUP) {
                Logger.log(Log.INFO, TAG, "sendRcsMessage, no group , no result");
                return null;
            } else if (msgType == UiConstants.GroupStatusConstants.RCS_CREATE_GROUP_SUCCESS || msgType == UiConstants.GroupStatusConstants.RCS_EXISTS_GROUP) {
                return sendToGroup(rcsSendingMessage);
            }
        } catch (RcsGenericException | RcsPersistentStorageException | RcsServiceNotAvailableException | RcsPermissionDeniedException e) {
            fallbackException = e;
        } catch (Exception e) {
            fallbackException = e;
            e.printStackTrace();
            Preconditions.reportException(e);
        }

        // The fallback posts to the exception handler, sets isFallback on the draft, and sends an
        // ordered broadcast limited to this app's package with the draft under
        // "create_group_message_data". The method still returns null afterwards.
        if (fallbackException != null) {
            disposeRcsSendMessageException(fallbackException);
            Logger.error(TAG, "Fail to send rcs message fail, would initial a fallback", fallbackException);

            DraftData messageData = rcsSendingMessage.getMessageData();
            Intent intent = new Intent();
            intent.setAction("com.anroid.messaging.ACTION_RCS_FALL_BACK_SMS_MMS");
            Bundle bundle = new Bundle();

            messageData.isFallback = true; // mark fallback

            bundle.putParcelable("create_group_message_data", messageData);
            intent.putExtras(bundle);

            AppContext app = (AppContext) AppHolder.instance;
            intent.setPackage(app.context.getPackageName());
            app.context.sendOrderedBroadcast(intent, null);
        }
        return null;
    }


    /**
     * Returns null without sending when the thread id is negative or no group chat exists for it.
     * The single-part check sits outside the try, so whatever it raises goes straight up to
     * sendRcsMessage.
     */
    public static Object sendToGroup(RcsSendingMessage rcsSendingMessage) throws RcsGenericException, RcsPermissionDeniedException, RcsPersistentStorageException, RcsServiceNotAvailableException {
        final DraftData messageData = rcsSendingMessage.getMessageData();

        long threadId = rcsSendingMessage.getThreadId();
        if (threadId < 0l) {
            Logger.log(Log.ERROR, TAG, "sendToGroup threadId < 0l, threadId is " + threadId);
            return null;
        }

        GroupChat rcsGroupChat = ApiUtils.getGroupChatByThreadId(threadId);
        if (rcsGroupChat == null) {
            Logger.log(Log.ERROR, TAG, "sendToGroup rcsGroupChat is null, threadId is " + threadId);
            return null;
        }

        Preconditions.checkArgument(messageData.parts.size() == 1);

        MessagePart part = messageData.parts.iterator().next();
        try {
            // Text that parses as a location goes out as geoloc-push only when
            // RcsCapabilityController reports support. Otherwise it falls through and is sent as
            // plain text. A part with no uri and empty text reaches the final null.
            if (part.uri == null && !TextUtils.isEmpty(part.text)) {
                final String messageText = part.text;
                Geoloc geoloc = findGeolocFromText(messageText);
                if (geoloc != null) {
                    if (!RcsCapabilityController.isGeolocPushSupported()) {
                        Logger.log(Log.INFO, TAG, "Found geoloc from msg but not support geoloc-push.");
                    } else {
                        Logger.log(Log.INFO, TAG, "Found geoloc from msg, sending as geoloc-push.");
                        ChatMessage chatMsg = rcsGroupChat.sendMessage(threadId, geoloc);

                        if (chatMsg == null) {
                            Logger.log(Log.INFO, TAG, "sendTextToGroup, return chatMsg is null");
                        }
                        return chatMsg;
                    }
                }

                ChatMessage chatMsg = rcsGroupChat.sendMessage(threadId, messageText);

                if (chatMsg == null) {
                    Logger.log(Log.INFO, TAG, "sendTextToGroup, return chatMsg is null");
                }
                return chatMsg;

            } else if (part.uri != null) {
                // A geoloc part's name joins placeName and placeUrl with a comma and passes -1 for
                // the last two Geoloc arguments. Any other uri is converted to a content uri and
                // sent as a group file transfer.
                if (part.isGeoloc()) {
                    double lat = part.latitude;
                    double lng = part.longitude;
                    String name = part.placeName + "," + part.placeUrl;
                    Geoloc geoloc = new Geoloc(name, lat, lng, -1L, -1.0F);
                    ChatMessage chatMsg = rcsGroupChat.sendMessage(threadId, geoloc);

                    return chatMsg;
                } else {
                    FileTransfer fileTransfer = rcsGroupChat.transferFileToGroupChat(threadId, TotalUtils.covertToContentUri(part.uri), true);
                    if (fileTransfer == null) {
                        Logger.log(Log.VERBOSE, TAG, "transferFile is null");
                    }

                    return fileTransfer;
                }
            }
        } catch (RcsPermissionDeniedException |
                RcsPersistentStorageException |
                RcsGenericException |
                RcsServiceNotAvailableException e) {
            // Exceptions from group types other than OPENED are rethrown, so sendRcsMessage falls
            // back to SMS/MMS. An opened group instead shows a toast and returns null, which
            // triggers no fallback.
            if (rcsGroupChat.getType() != GroupChat.GroupChatType.OPENED) {
                throw e;
            }
            ToastUtils.show(R.string.send_failure, Toast.LENGTH_LONG);
            Logger.logWithTag(TAG, "open group chat send message error", e);
        }

        return null;
    }

    /**
     * A negative thread id returns null without logging. The contact from ApiUtils and the thread
     * id together select the one-to-one chat used by every send below.
     */
    public static Object sendOneToOne(RcsSendingMessage rcsSendingMessage, String recipient) throws Exception {
        final DraftData messageData = rcsSendingMessage.getMessageData();

        long threadId = rcsSendingMessage.getThreadId();
        if (threadId < 0l) {
            return null;
        }

        Preconditions.checkArgument(messageData.parts.size() == 1);

        ChatApi chatApi = ChatApi.getInstance();

        ContactId contact = ApiUtils.getContactId(recipient);
        OneToOneChat oneOneChat = chatApi.getOneOneChat(threadId, contact);

        MessagePart part = messageData.parts.iterator().next();
        if (part.uri == null && !TextUtils.isEmpty(part.text)) {
            final String messageText = part.text;
            // The chatbot path tries to extract the reply's display text. If parsing fails, or the
            // message has no response or reply, displayText stays null and the raw text is still
            // sent. After a non-null send with display text, the chatbot menu for the contact is
            // hidden, and a positive return counts as success.
            if (part.isChatbotMessage()) {
                String displayText = null;
                try {
                    ClientMessage clientMessage = ChatbotUtils.parseClientMessage(messageText);
                    if (clientMessage != null && clientMessage.getResponse() != null) {
                        BaseSuggestion reply = clientMessage.getResponse().getReply();
                        if (reply != null) {
                            displayText = reply.getDisplayText();
                            Logger.logWithTag(Log.DEBUG, TAG, "sendOneToOne", "displayText = " + displayText);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage(), e);
                }
                ChatMessage chatMsg = oneOneChat.sendChatbotResponse(
                        displayText, messageText);
                if (chatMsg == null) {
                    Logger.log(Log.INFO, TAG, "sendChatbotResponse, return chatMsg is null");
                } else {
                    if (displayText != null) {
                        boolean isSuccess = ChatbotApi.getInstance().hideChatbotMenu(
                                contact.toString()) > 0;
                        TextBuilder.logValue("hideChatbotMenu, hide=", isSuccess, Log.DEBUG, TAG);
                    }
                }
                return chatMsg;
            }

            // Geoloc-push needs both local support and support by this contact. If either check
            // fails, the text is sent as plain text.
            Geoloc geoloc = findGeolocFromText(messageText);
            if (geoloc != null) {
                if (!RcsCapabilityController.isGeolocPushSupported()) {
                    Logger.log(Log.INFO, TAG, "Found geoloc from msg but not support geoloc-push.");
                } else {
                    if (RcsCapabilityController.isGeolocPushSupported(contact)) {
                        Logger.log(Log.INFO, TAG, "Found geoloc from msg, sending as geoloc-push.");
                        ChatMessage chatMsg = oneOneChat.sendMessage(threadId, geoloc);
                        if (chatMsg == null) {
                            Logger.log(Log.INFO, TAG, "sendOneToOne, return chatMsg is null");
                        }

                        return chatMsg;
                    } else {
                        Logger.log(Log.INFO, TAG, "Found geoloc from msg but remote not support geoloc-push.");
                    }

                }
            }

            ChatMessage chatMsg = oneOneChat.sendMessage(threadId, messageText);
            if (chatMsg == null) {
                Logger.log(Log.INFO, TAG, "sendOneToOne, return chatMsg is null");
            }

            return chatMsg;

        } else if (part.uri != null) {
            if (part.isGeoloc()) {
                double lat = part.latitude;
                double lng = part.longitude;
                String name = part.placeName + "," + part.placeUrl;
                Geoloc geoloc = new Geoloc(name, lat, lng, -1L, -1.0F);
                ChatMessage chatMsg = oneOneChat.sendMessage(threadId, geoloc);

                return chatMsg;
            } else {
                // Unlike the group path, the file transfer also receives the contact.
                FileTransfer fileTransfer = oneOneChat.transferFile(threadId, contact, TotalUtils.covertToContentUri(part.uri), true);
                if (fileTransfer == null) {
                    Logger.log(Log.VERBOSE, TAG, "transferFile is null");
                }
                return fileTransfer;
            }
        }

        return null;
    }

    /**
     * Uses ToastUtils' default duration, whereas the resource-id overload below always uses
     * LENGTH_LONG.
     */
    public static void toast(String str) {
        ToastUtils.show(str);
    }

    public static void toast(int resId) {
        ToastUtils.show(resId, Toast.LENGTH_LONG);
    }
}
