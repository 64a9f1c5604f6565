package com.android.mms.datamodel;

import android.app.IntentService;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.cache.task.ConversationTypeUtils;
import app.conversation.list.DraftData;
import app.conversation.list.GroupParticipant;
import app.log.Logger;
import app.messaging.action.InsertNewMessageAction;
import app.messaging.action2.MarkAsReadAction;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;

/**
 * Sends a reply without opening the app ("android.intent.action.RESPOND_VIA_MESSAGE"), from a
 * notification's reply field: the text goes to the conversation, which then counts as read.
 */
public class NoConfirmationSmsSendService extends IntentService {
    private static final String TAG = "MessagingApp";
    public static final String EXTRA_REPLY_TEXT = "android.intent.extra.TEXT";

    public NoConfirmationSmsSendService() {
        super("NoConfirmationSmsSendService");
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !"android.intent.action.RESPOND_VIA_MESSAGE".equals(intent.getAction())) {
            return;
        }
        String conversationId = intent.getStringExtra("conversation_id");
        String selfId = intent.getStringExtra("self_id");
        String text = intent.getStringExtra(EXTRA_REPLY_TEXT);
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (TextUtils.isEmpty(text) && remoteInput != null) {
            CharSequence reply = remoteInput.getCharSequence(EXTRA_REPLY_TEXT);
            text = reply == null ? null : reply.toString();
        }
        if (TextUtils.isEmpty(conversationId) && intent.getData() != null
                && !TextUtils.isEmpty(intent.getData().getSchemeSpecificPart()) && !TextUtils.isEmpty(text)) {
            // From the phone app ("smsto:number"): the conversation with that number.
            String number = intent.getData().getSchemeSpecificPart();
            Database db = ComponentFactory.current().getSession();
            conversationId = MessageDao.getOrCreateConversation(db,
                    ConversationTypeUtils.getThreadId(this, number), false,
                    GroupParticipant.create(number, -1), false);
        }
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(text)) {
            Logger.w(TAG, "NoConfirmationSmsSendService: no conversation or no text to send");
            return;
        }
        InsertNewMessageAction.startAction(DraftData.create(conversationId, selfId, text));
        MarkAsReadAction.markSingleAsRead(conversationId);
    }
}
