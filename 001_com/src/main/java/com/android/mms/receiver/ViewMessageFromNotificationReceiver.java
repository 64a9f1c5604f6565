/*
 * Opens the screen that a message notification points at. It reads the target intent and the
 * conversation id from the broadcast, then refreshes data for that one conversation or for the
 * whole list. It starts the target only when its component is one of the two conversation screens.
 * A null target leads to nothing beyond the debug log.
 */
package com.android.mms.receiver;

import app.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.messaging.model.MessageNotifier;
import app.conversation.list.MessageLoader;
import app.messaging.common.text.TextBuilder;
import app.support.content.launch.IntentLauncher;

import com.android.mms.datamodel.data.ConversationListData;
import com.android.mms.ui.ConversationList;
import com.android.mms.ui.conversation.ConversationActivity;

/**
 * Handle broadcast intents sent to view a message from notification
 */
public final class ViewMessageFromNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Intent target = intent.getParcelableExtra("OP_PENDING_INTENT");
        final String convId = intent.getStringExtra("OP_CONVERSATION_ID");
        Logger.debug("MessagingApp", "ViewMessageFromNotificationReceiver#onReceive: intent is "
                + target + ", conversationId is " + convId);
        if (target != null) {
            String className = target.getComponent().getClassName();
            // Only a target of ConversationList or ConversationActivity is started
            boolean isAllowStartActivity = className.equals(ConversationList.class.getName())
                    || className.equals(ConversationActivity.class.getName());
            // With a conversation id, a MessageLoader is built for it and its loader is handed to
            // MessageNotifier. A null or empty id refreshes the conversation list data instead.
            if(!TextUtils.isEmpty(convId)){
                MessageLoader loader = new MessageLoader(context, null, convId);
                MessageNotifier.handleLoader(loader.loader);
            } else {
                ConversationListData.refresh();
            }

            // The data refresh above runs even when the target is not allowed to start.
            if (isAllowStartActivity) {
                IntentLauncher intentLauncher = new IntentLauncher(context);
                intentLauncher.setIntent(target);
                intentLauncher.start();
            }
            // Logs both allowed class names next to the target's class name, so a rejected start
            // can be traced.
            Logger.log("MessagingApp", TextBuilder.of("ConversationActivity Path = ")
                    .append(ConversationActivity.class.getName()).append(": target cmp = ")
                    .append(target.getComponent().getClassName()).append(": ConversationList Path = ")
                    .append(ConversationList.class.getName()).append(": isAllowStartActivity = ")
                    .append(isAllowStartActivity).toString());
        }
    }
}
