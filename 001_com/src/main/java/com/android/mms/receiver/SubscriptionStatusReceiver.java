/*
 * Keeps a static list of SIM-state listeners. On each SIM state change broadcast it refreshes the
 * feature flags, then passes the state string to every registered listener in the order they were
 * registered.
 */
package com.android.mms.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.file.FeatureFlags;
import app.file.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionStatusReceiver extends BroadcastReceiver {

    /**
     * Stays null until the first addListener call, which is why removeListener and onReceive both
     * check for null.
     */
    public static List<SimStateListener> listeners = null;
    public interface SimStateListener {
        void onSimStateChanged(String simState);
    }

    public static void addListener(SimStateListener listener) {
        Preconditions.ensureInitialized();
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Duplicates are kept, so a listener added twice is called twice for each broadcast.
        listeners.add(listener);
    }

    public static void removeListener(SimStateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public SubscriptionStatusReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals("android.intent.action.SIM_STATE_CHANGED")) {
            String simState = intent.getStringExtra("ss");
            // Flags are refreshed before the listeners are notified, so they see values for the
            // new SIM state.
            FeatureFlags.refresh();
            if (listeners != null && listeners.size() > 0) {
                for (SimStateListener listener : listeners) {
                    listener.onSimStateChanged(simState);
                }
            }
        }
    }
}
