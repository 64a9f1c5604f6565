/*
 * Refreshes participant data each time this receiver fires, without reading the intent's action or
 * extras.
 */
package com.android.mms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.mms.datamodel.ParticipantRefresh;

public class DefaultSmsSubscriptionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ParticipantRefresh.refresh();
    }
}
