/*
 * Message handler that holds its target only through a WeakReference, so queued messages do not
 * keep the target reachable. Subclasses override the two-argument handleMessage, which runs only
 * while the target still exists; after the target is collected, messages are logged and dropped.
 */
package com.heytap.cloud.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.heytap.cloud.sdk.base.CloudLogUtils;

import java.lang.ref.WeakReference;

public class StaticHandler<T> extends Handler {
    public static final String TAG = "StaticHandler";

    public WeakReference<T> ref;

    /**
     * With no Looper given, the Handler binds to the calling thread's looper.
     */
    public StaticHandler(T ref) {
        this.ref = new WeakReference<>(ref);
    }

    public StaticHandler(T ref, Looper looper) {
        super(looper);
        this.ref = new WeakReference<>(ref);
    }

    @Override
    public void handleMessage(Message msg) {
        T t = this.ref.get();
        if (t == null) {
            CloudLogUtils.w(TAG, "ref.get is null.");
            return;
        }
        // The subclass hook runs first, then the base Handler processing.
        handleMessage(msg, t);
        super.handleMessage(msg);
    }

    public void handleMessage(Message msg, T t) {
    }
}
