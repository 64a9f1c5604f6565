package com.calrorix;

import android.content.Context;

import com.calrorix.android.core.SmsParserEngine;

/**
 * Tells the host that new rule files were loaded.
 */
public class UpdateNotifier {
    public static UpdateNotifier instance;
    public final Context context;
    public SmsParserEngine.OnUpdateListener listener;

    public UpdateNotifier(Context context) {
        this.context = context;
    }

    public static synchronized UpdateNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateNotifier(context);
        }
        return instance;
    }

    public void setOnUpdateListener(SmsParserEngine.OnUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the rules of every registered parser again and tells the listener.
     */
    public void notifyUpdated() {
        ParseRuleManager.getInstance().reloadAll(context);
        if (listener != null) {
            listener.onDataUpdated();
        }
    }
}
