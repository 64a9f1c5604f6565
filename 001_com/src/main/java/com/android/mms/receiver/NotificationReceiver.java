package com.android.mms.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.file.TimedAsyncTask;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageNotifier;

/**
 * The user dismissed message notifications ("com.android.mms.reset_notifications"): their
 * messages count as seen, so they are not announced again; the rest of the notifications are
 * brought up to date.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.android.mms.reset_notifications".equals(intent.getAction())) {
            return;
        }
        // Defaults to 3 when the extra is absent; the value goes to MessageNotifier.update
        // unchanged.
        final int coverage = intent.getIntExtra("notifications_update", 3);
        final String idSet = intent.getStringExtra("conversation_id_set");
        // goAsync keeps the broadcast alive while the database work runs on the pool. finish() is
        // in the finally block, so it is released even if an update throws.
        final PendingResult result = goAsync();
        TimedAsyncTask.executeOnThreadPool(() -> {
            try {
                Database db = ComponentFactory.current().getSession();
                ContentValues values = new ContentValues();
                values.put("seen", 1);
                // With no conversation ids, every unseen message in every conversation is marked
                // seen.
                if (TextUtils.isEmpty(idSet)) {
                    db.update("messages", values, "seen = 0", null);
                } else {
                    // Ids are separated by '|', e.g. "12|40" updates conversations 12 and 40 in
                    // two statements. Each id is bound as a query argument.
                    for (String conversationId : idSet.split("\\|")) {
                        db.update("messages", values, "seen = 0 AND conversation_id = ?",
                                new String[] {conversationId});
                    }
                }
                // Runs only after all the rows are marked seen, so the refreshed notifications
                // leave out the dismissed messages.
                MessageNotifier.update(true, null, coverage, false);
            } finally {
                result.finish();
            }
        });
    }
}
