/*
 * Posts a persistent notification when the device reports low storage, and removes it when storage
 * is reported as OK again. Both branches act only while the AddressBook instance is enabled. Both
 * use the same tag and id, so the cancel removes exactly the warning that was posted.
 */
package com.android.mms.receiver;

import app.log.Logger;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.MessageNotifier;
import app.ui.ActivationManager;
import app.file.AddressBook;

import com.ixlalor.mms.R;

public class StorageStatusReceiver extends BroadcastReceiver{
    /** Tag of the low-storage warning notification (id 3). */
    private static final String STORAGE_LOW_TAG = "sms_storage_low";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than these two is ignored.
        if (Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction())) {
            if (AddressBook.getInstance().isEnabled()) {
                final Context appContext = ((AppContext) AppHolder.instance).context;
                final Resources res = appContext.getResources();
                final ActivationManager mAm = ActivationManager.getInstance();

                // Tapping the warning fires the pending intent that ActivationManager builds for
                // the low-storage case.
                final PendingIntent callIntent = mAm.buildStorageLowPendingIntent(appContext);
                // Ongoing with auto-cancel off, the warning stays after being tapped; it is
                // cancelled only when storage recovers.
                final Notification.Builder builder = new Notification.Builder(appContext)
                        .setContentTitle(res.getString(R.string.sms_storage_low_title))
                        .setTicker(res.getString(R.string.sms_storage_low_notification_ticker))
                        .setSmallIcon(R.drawable.ic_failed_light)
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setOngoing(true)
                        .setAutoCancel(false)
                        .setContentIntent(callIntent);


                // The big-text style wraps the builder, so the expanded notification shows the
                // full explanation while the title and ticker stay short.
                final Notification.BigTextStyle bigTextStyle =
                        new Notification.BigTextStyle(builder);
                bigTextStyle.bigText(res.getString(R.string.sms_storage_low_text));

                Notification notification = bigTextStyle.build();
                // The tag STORAGE_LOW_TAG with id 3 identifies this notification, so a
                // repeated low-storage broadcast replaces it instead of adding another.
                MessageNotifier.getNotificationManager().notify(STORAGE_LOW_TAG, 3, notification);
            }
        } else if (Intent.ACTION_DEVICE_STORAGE_OK.equals(intent.getAction())) {
            // If AddressBook is disabled when storage recovers, a warning posted earlier stays in
            // place.
            if (AddressBook.getInstance().isEnabled()) {
                MessageNotifier.getNotificationManager().cancel(STORAGE_LOW_TAG, 3);
            }
        }
    }
}
