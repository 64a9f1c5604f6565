/*
 * Decides whether an incoming broadcast is aborted so that lower-priority receivers never see it.
 * It aborts only when the abort feature is on, the AddressBook instance is enabled and SmsReceiver
 * can extract a message.
 */
package com.android.mms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.file.AddressBook;
import app.file.Features;

public final class AbortSmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (Features.disableAbort) {
            return;
        }
        final AddressBook addressBook = AddressBook.getInstance();
        if (!addressBook.isEnabled()) {
            return;
        }
        // The flag is true when getSmsMessage returns null, so abortBroadcast runs only for
        // intents that yield a message.
        final boolean isTelephonyMessage = (SmsReceiver.getSmsMessage(intent) == null);
        if (!isTelephonyMessage) {
            abortBroadcast();
        }
    }
}
