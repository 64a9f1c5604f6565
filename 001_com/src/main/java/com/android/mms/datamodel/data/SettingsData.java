package com.android.mms.datamodel.data;

import android.content.Context;

/**
 * Data of the settings screen, told to its listener.
 */
public class SettingsData {
    public interface Listener {
    }

    public final Context context;
    public final Listener listener;

    /**
     * Holds only the context and the listener.
     */
    public SettingsData(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }
}
