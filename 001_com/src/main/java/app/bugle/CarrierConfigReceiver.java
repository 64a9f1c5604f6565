package app.bugle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.cache.task.MmsConfig;
import app.log.Logger;

/**
 * Receiver for carrier configuration changes - we reload mms config
 * if this happens.
 */
public final class CarrierConfigReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.d("MessagingApp", "Carrier config changed. Reloading MMS config.");
        // The intent's contents are ignored. Any carrier config change triggers a reload with
        // false.
        MmsConfig.reload(false);
    }
}
