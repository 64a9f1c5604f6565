/*
 * Marks RCS messages as read in the local database, then either reports the read state through
 * ChatApi or broadcasts an intent asking the UI to prompt the user about sending it. Each static
 * method follows the same path: write the stored read flag, stop early when the message or RCS
 * state does not qualify, take the message id from the last segment of the content URI, load the
 * ConversationInfo and branch on it. A conversation with isHidden set and the read-status setting
 * on is reported directly; otherwise one with isNotArchived set gets the broadcast, and one with
 * neither gets no report. The attachment variant wraps this in its own transaction, while the
 * others use the Database passed in and open none.
 */
package com.garvivan.rcs.controller;

import app.log.Logger;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.bugle.AppHolder;
import app.bugle.AppContext;
import app.conversation.list.ConversationInfo;
import app.conversation.list.DraftData;
import app.messaging.model.Database;
import app.messaging.common.text.TextBuilder;

import com.garvivan.rcs.constans.UiConstants;
import com.garvivan.rcs.utils.DatabaseHelperUtils;
import com.garvivan.rcs.utils.TotalUtils;
import com.garvivan.services.rcs.chat.ChatApi;

public class RcsSendReadedController {

    /**
    * 读取阅读方设置，通过API发送已读报告。
    */
    public static void sendReadReportByAttachment(String contentUri, String conversationId, boolean isIncoming) {

        // The setting is read once, before the transaction opens; with it off, a hidden
        // conversation skips the ChatApi report and falls to the isNotArchived broadcast check
        // instead.
        boolean isReadStatusEnable = TotalUtils.getReadStatusEnable();

        // The read flag written below and the checks after it share this transaction, so the
        // finally block commits or rolls them back together.
        Database rcsSession = app.messaging.model.ComponentFactory.current().getSession();
        rcsSession.beginTransaction();
        try {
            //设置消息已读
            DatabaseHelperUtils.updateRcsMessageReadStatus(rcsSession, contentUri);

            // An unregistered or disabled RCS service still keeps the local read flag; only the
            // report step is skipped.
            if (!RcsApiInitController.getRcsRegisterState() || !RcsApiInitController.getRcsEnableState()) {
                // The transaction is marked successful so the finally block commits the read flag.
                rcsSession.setTransactionSuccessful();
                return;
            }

            // Outgoing messages get no read report, yet their read flag is committed just like the
            // disabled case.
            if (!isIncoming) {
                rcsSession.setTransactionSuccessful();
                return;
            }

            // The message id is the last path segment of contentUri
            long msgDbId = Long.parseLong(contentUri.substring(contentUri.lastIndexOf("/")+1));
            ConversationInfo conversationInfo = ConversationInfo.loadConversation(rcsSession, conversationId);
            if (conversationInfo == null) {
                return;
            }

            // Only this branch contacts the RCS service; the else branch leaves the choice to the
            // user through the UI.
            if (conversationInfo.isHidden && isReadStatusEnable) {
                ChatApi.getInstance().markMessageAsReaded(msgDbId);
                Logger.log(Log.DEBUG, "RCS_TAG", "msgDbId " + msgDbId + " mark as read");
            } else if (conversationInfo.isNotArchived) {
                // The broadcast carries READ_BY_MSG_ID with the conversation and message ids so
                // the receiver can act on this single message.
                Intent intent = new Intent();
                intent.setAction("com.android.messaging.ACTION_NEED_TIP_USER_SEND_READ_STATUS");
                intent.putExtra("read_type", UiConstants.READ_BY_MSG_ID);
                intent.putExtra("conversationId", conversationId);
                intent.putExtra("messageId", msgDbId);
                ((AppContext) AppHolder.instance).context.sendBroadcast(intent);
            }
            // Reached only when every step above completes; an unknown conversation or an exception
            // leaves the transaction without success.
            rcsSession.setTransactionSuccessful();
        } catch (Exception e) {
            // Any failure, including URI parsing or the ChatApi call, is only logged, and the
            // transaction then ends without success.
            Logger.log(Log.WARN, "RCS_TAG", e.getMessage());
        } finally {
            // endTransaction runs on every path, including the early returns inside the try.
            rcsSession.endTransaction();
        }
    }

    /**
     * 读取阅读方设置，通过API发送已读报告。
     */
    public static void sendReadReportByFiletransfer(final Database db, final String conversationId, final String contentUri) {
        // An empty uri returns before any database write, since both the read update and the id
        // parsing depend on it.
        if (TextUtils.isEmpty(contentUri)) {
            return;
        }

        boolean isReadStatusEnable = TotalUtils.getReadStatusEnable();

        // This method opens no transaction of its own, so its later returns and the catch do not
        // undo the read update made first.
        try {
            //设置消息已读
            DatabaseHelperUtils.updateRcsMessageReadStatus(db, contentUri);

            //判断RCS注册状态
            if (!RcsApiInitController.getRcsRegisterState()) {
                return;
            }

            //判断RCS可用
            if (!RcsApiInitController.getRcsEnableState()) {
                return;
            }

            // The message id is the last path segment of contentUri
            long msgDbId = Long.parseLong(contentUri.substring(contentUri.lastIndexOf("/") + 1));

            // Unlike the attachment variant there is no incoming check, so any message that clears
            // the RCS checks can be reported.
            ConversationInfo conversationInfo = ConversationInfo.loadConversation(db, conversationId);
            if (conversationInfo == null) {
                return;
            }
            if (conversationInfo.isHidden && isReadStatusEnable) {
                ChatApi.getInstance().markMessageAsReaded(msgDbId);
                Logger.log(Log.DEBUG, "RCS_TAG", "msgDbId " + msgDbId + " mark as read");
            } else if (conversationInfo.isNotArchived) {
                Intent intent = new Intent();
                intent.setAction("com.android.messaging.ACTION_NEED_TIP_USER_SEND_READ_STATUS");
                intent.putExtra("read_type", UiConstants.READ_BY_MSG_ID);
                intent.putExtra("conversationId", conversationId);
                intent.putExtra("messageId", msgDbId);
                ((AppContext) AppHolder.instance).context.sendBroadcast(intent);
            }

        } catch (Exception e) {
            Logger.log(Log.WARN, "RCS_TAG", e.getMessage());
        }
    }

    /**
     * Marks the messages of a thread as read, or asks the UI to prompt the user.
     */
    public static void sendReadedReportByConversation(final Database db, final String conversationId, long threadId) {
        // Works on a whole thread: there is no per-message read update and no RCS registration or
        // enable check here, only the conversation lookup and the two report paths.
        try {
            ConversationInfo conversationInfo = ConversationInfo.loadConversation(db, conversationId);
            if (conversationInfo == null) {
                return;
            }
            boolean isReadStatusEnable = TotalUtils.getReadStatusEnable();
            // The hidden branch reports by thread id through markMessageAsReadByThread, and the
            // broadcast uses READ_BY_THREAD with a threadId extra instead of a message id.
            if (conversationInfo.isHidden && isReadStatusEnable) {
                ChatApi.getInstance().markMessageAsReadByThread(threadId);
                Logger.log(Log.DEBUG, "RCS_TAG", "threadId " + threadId + " mark as read");
            } else if (conversationInfo.isNotArchived) {
                Intent intent = new Intent();
                intent.setAction("com.android.messaging.ACTION_NEED_TIP_USER_SEND_READ_STATUS");
                intent.putExtra("read_type", UiConstants.READ_BY_THREAD);
                intent.putExtra("conversationId", conversationId);
                intent.putExtra("threadId", threadId);
                ((AppContext) AppHolder.instance).context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // Unlike the sibling methods this logs at error level with the exception attached.
            Logger.error("RCS_TAG", e.getMessage(), e);
        }
    }

    /**
     * Marks a single received text message as read, or asks the UI to prompt the user.
     */
    public static void sendReadedReportByMessage(final Database db, final DraftData draftData) {
        try {
            boolean needReadReport = TotalUtils.getReadStatusEnable();

            // A null draftData.uri throws here and ends in the catch before any read update.
            String  contentUri = draftData.uri.toString();
            // The read flag is written before the text check, so non-text messages are still
            // marked read but never reported.
            DatabaseHelperUtils.updateRcsMessageReadStatus(db, contentUri);

            if (!draftData.isTextMessage()) {
                Logger.log(Log.INFO, "RCS_TAG", "receive not text message");
                return;
            }

            // The message id is the last path segment of contentUri
            long msgDbId = Long.parseLong(contentUri.substring(contentUri.lastIndexOf("/") + 1));

            ConversationInfo conversationInfo = ConversationInfo.loadConversation(db, draftData.conversationId);
            if (conversationInfo == null) {
                Logger.log(Log.DEBUG, "RCS_TAG", "sendReadedReportByMessage : ConversationListItemData is null , conversationId = " + draftData.conversationId);
                return;
            }
            if (conversationInfo.isHidden && needReadReport) {
                ChatApi.getInstance().markMessageAsReaded(msgDbId);
                Logger.log(Log.DEBUG, "RCS_TAG", "msgDbId " + msgDbId + " mark as read");
            } else if (conversationInfo.isNotArchived){
                Intent intent = new Intent();
                intent.setAction("com.android.messaging.ACTION_NEED_TIP_USER_SEND_READ_STATUS");
                intent.putExtra("read_type", UiConstants.READ_BY_MSG_ID);
                intent.putExtra("conversationId", draftData.conversationId);
                intent.putExtra("messageId", msgDbId);
                ((AppContext) AppHolder.instance).context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            Logger.log(Log.WARN, "RCS_TAG", e.getMessage());
        }
    }
}
