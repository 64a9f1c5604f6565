/*
 * Runs a pending DeleteMessagesAction that a notification packed into the intent, after first
 * checking whether the device is locked. On a locked device the action goes to ActivationManager,
 * which opens the unlock step before the delete. Otherwise the action starts at once.
 */
package com.android.mms.receiver;

import app.log.Logger;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.messaging.action.DeleteMessagesAction;
import app.ui.ActivationManager;

/**
 * Handle broadcast intents sent to delete a message from notification
 */
public final class DeleteMessageFromNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // The action sits inside a nested bundle under OP_PENDING_BUNDLE, so both keys must match
        // what the notification stored.
        final Bundle bundle = intent.getBundleExtra("OP_PENDING_BUNDLE");
        final DeleteMessagesAction action = bundle.getParcelable("OP_PENDING_ACTION");
        if (keyguardManager.isDeviceLocked()) {
            ActivationManager.getInstance().openUnlockAndDelete(context, action);
            Logger.debug("MessagingApp",
                    "DeleteMessageFromNotificationReceiver#onReceive, trigger UnlockPhoneAndDeleteMessageActivity.");
        } else {
            Logger.debug("MessagingApp",
                    "DeleteMessageFromNotificationReceiver#onReceive, start executing delete action.");
            action.start();
        }
    }
}
