/*
 * Receives a broadcast that carries a message id in the "msgid" extra and marks that message as
 * read through MarkReadAction.
 */
package com.ixlalor.mms.receiver;

import app.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.messaging.action2.MarkReadAction;

public class MarkReadReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String messageId = intent.getStringExtra("msgid");
        Logger.log("CAR_MODE", ".onReceive(). Sync the message read status of car mode. messageId = " + messageId);
        // A missing or empty id is only logged; no mark-read call is made.
        if (!TextUtils.isEmpty(messageId)) {
            MarkReadAction.markAsRead(messageId);
        }
    }
}
