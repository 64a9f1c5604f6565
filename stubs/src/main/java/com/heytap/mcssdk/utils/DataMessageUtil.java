/*
 * Stand-in for the HeyTap push SDK (com.heytap.mcssdk), which can't be had here: only the members
 * that the app's push services call.
 */
package com.heytap.mcssdk.utils;

import android.content.Context;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.mode.MessageStat;

/** Acknowledges a data message's arrival (recorded as a statistic). */
public class DataMessageUtil {
    public void appArrive(Context context, String globalId) {
        PushManager.statisticMessage(context, new MessageStat(0, context.getPackageName(), "push_arrive", globalId));
    }
}
