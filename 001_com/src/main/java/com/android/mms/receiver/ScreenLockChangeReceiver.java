/*
 * When the user unlocks the device, shows the OTP notification again if a one-shot preference
 * asked for it and the OTP anonymize capability is on. The preference is read first and then reset
 * to false. A later unlock therefore pops nothing unless something sets the flag again.
 */
package com.android.mms.receiver;

import app.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.model.MessageNotifier;
import app.file.TimedAsyncTask;
import app.file.FeatureFlags;
import app.file.PreferenceStore;

import com.ixlalor.mms.R;

public class ScreenLockChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            Context appContext = ((AppContext) AppHolder.instance).context;
            String key = appContext.getResources().getString(
                    R.string.anonymize_otp_notification_pop_when_unlock);
            boolean needPop = PreferenceStore.getInstance().getBoolean(key, false);
            boolean otpAnonymizeEnabled = FeatureFlags.isEnabled(
                    FeatureFlags.Capability.OTP_ANONYMIZE);
            // Both must hold: for example, a stored true with the capability off gives false, and
            // nothing is shown.
            needPop = needPop && otpAnonymizeEnabled;

            // Reset the OTP notification pop preference item to false.
            key = appContext.getResources().getString(
                    R.string.anonymize_otp_notification_pop_when_unlock);
            try {
                // A failed write is only printed, so the decision already stored in needPop still
                // stands.
                PreferenceStore.getInstance().putBoolean(key, false);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (needPop) {
                Logger.println(3, "MessagingAppNotif",
                        "Receive event ACTION_USER_PRESENT, trigger update OTP notification again.");
                // The update runs on a thread pool, so onReceive returns without waiting for it.
                TimedAsyncTask.executeOnThreadPool(
                        () -> MessageNotifier.updateOtpNotification(
                                false, null, 3, false));
            }
        }
    }
}
