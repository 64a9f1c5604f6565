/*
 * Listens for broadcasts and reacts only to the push-delivery action. It logs the event and then
 * calls tempDisableForeOrBackLimit on the BmxSdkMgr singleton.
 */
package com.ixlalor.nms.servicenumber.login.ui.activate;

import app.log.NmsLogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixlalor.nms.servicenumber.bmx.BmxSdkMgr;

public class MaapPushReceiver extends BroadcastReceiver {

    public static final String DELIVER_ACTION = "com.ixlalor.action.deliver_push_message";
    public static final String TAG = "NMSMaapPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Every other action returns before logging or touching the SDK manager.
        if(!DELIVER_ACTION.equals(action)) {
            return;
        }
        NmsLogger.log(Log.DEBUG, TAG, "Reveive push message and initialize IM channel.");
        BmxSdkMgr.getInstance().tempDisableForeOrBackLimit();
    }

}
