/*
 * Stand-in for the HeyTap push SDK (com.heytap.mcssdk), which can't be had here: only the members
 * that the app's push services call.
 */
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.mode.MessageStat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the message statistics the app reports (the SDK would upload them). */
public class PushManager {
    public static final List<MessageStat> STATS = new CopyOnWriteArrayList<MessageStat>();

    public static void statisticMessage(Context context, MessageStat stat) {
        STATS.add(stat);
    }
}
