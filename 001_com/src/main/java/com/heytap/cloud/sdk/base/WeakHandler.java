/*
 * Handler base that reaches its target only through a WeakReference, so queued messages do not
 * keep the target alive; messages handled after the target is collected are dropped.
 */
package com.heytap.cloud.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {

    public final WeakReference<T> mRef;

    /**
     * With no Looper given, Handler binds to the calling thread's looper.
     */
    public WeakHandler(final T obj) {
        this.mRef = new WeakReference<>(obj);
    }

    public WeakHandler(final Looper looper, final T obj) {
        super(looper);
        this.mRef = new WeakReference<>(obj);
    }

    public abstract void handleMessage(Message msg, T obj);

    @Override
    public final void handleMessage(final Message msg) {
        final T obj = this.mRef.get();
        if (obj == null) {
            return;
        }
        this.handleMessage(msg, obj);
    }
}
