/*
 * Logs the action of each received broadcast and forwards only the update-station action to
 * CardPackageUpdateAction, passing the whole intent so that the action can read the arrival
 * station itself.
 */
package com.android.mms.receiver;

import app.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.messaging.action.CardPackageUpdateAction;
import app.messaging.common.text.TextBuilder;

public class CardPackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("CardPackage", TextBuilder.of("onReceive:").append(intent.getAction()).toString());
        // Any other action is logged and otherwise ignored.
        if ("com.ixlalor.card.UPDATE_STATION".equals(intent.getAction())) {
            CardPackageUpdateAction.updateArrivalStation(intent);
        }
    }
}
