/*
 * Keeps the running Application in a static volatile holder so any code can reach it through
 * getInstance, and declares the abstract getters that each concrete subclass must supply.
 */
package com.ixlalor.mms.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import app.autodelete.ValueHolder;
import app.file.ActionTask;

/**
 * Application with getters for application-scoped singletons.
 */
public abstract class OnePlusApplication extends Application {
    public static volatile ValueHolder<OnePlusApplication> instance;

    public OnePlusApplication() {
        // Each construction replaces the holder, so getInstance returns the most recently built
        // instance; before any is built, instance is null and getInstance throws.
        instance = new ValueHolder<>(this);
    }

    public static OnePlusApplication getInstance() {
        return instance.value;
    }

    public abstract boolean isFeatureEnabled();
    public abstract String getStringResource(Context context, int resId);
    public abstract ActionTask getAppComponent();
    public abstract Resources getAppResources();
}
