/*
 * Stand-in for the HeyTap push SDK (com.heytap.mcssdk), which can't be had here: only the members
 * that the app's push services call.
 */
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.callback.PushCallback;
import com.heytap.mcssdk.mode.MessageStat;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the message statistics the app reports (the SDK would upload them), and registers apps
 * for push as the push server does: an app gets a registration id of its own, the same one each
 * time it registers again.
 */
public class PushManager {
    public static final List<MessageStat> STATS = new CopyOnWriteArrayList<MessageStat>();
    /** The registration ids handed out, by app package. */
    public static final Map<String, String> REGISTRATIONS = new ConcurrentHashMap<String, String>();
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Registers the app; the callback gets its registration id (response code 0). */
    public void register(Context context, PushCallback callback) {
        String id = REGISTRATIONS.get(context.getPackageName());
        if (id == null) {
            id = UUID.randomUUID().toString();
            REGISTRATIONS.put(context.getPackageName(), id);
        }
        callback.onRegister(0, id);
    }

    public static void statisticMessage(Context context, MessageStat stat) {
        STATS.add(stat);
    }
}
