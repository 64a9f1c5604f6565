package com.android.mms;

import android.content.Context;
import android.content.res.Resources;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.bugle.ConversationObserverRegistrar;
import app.bugle.TracingStopper;
import app.cache.store.CacheStore;
import app.file.ActionTask;
import app.message.card.SmsEngineImpl;
import number.recognition.YuloreUtil;

import com.calrorix.UpdaterManager;
import com.calrorix.android.common.update.TedJobScheduler;
import com.ixlalor.mms.util.OnePlusApplication;

import java.io.File;

/**
 * The app's Application: creates the application singletons ({@link AppContext}, reached through
 * {@link AppHolder#instance}) before any screen, receiver or service runs.
 */
public class BugleApplication extends OnePlusApplication {
    private static final String PROFILE_TAG = "MessagingAppProf";
    /** How long startup is traced when profiling is on. */
    private static final long TRACE_DURATION_MILLIS = 30 * 1000;

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.sRegistered = true;
        // Must come first: every line below reaches AppContext through AppHolder.instance.
        AppHolder.instance = new AppContext(this);
        ((AppContext) AppHolder.instance).nmsManager.getHtEngine(); // the Hey engine, when listed, is the current one
        ((AppContext) AppHolder.instance).componentFactory = new app.messaging.model.AppComponentImpl(this);
        ((AppContext) AppHolder.instance).startupTask = new ConversationObserverRegistrar(this);
        CacheStore.instance = new SmsEngineImpl();
        CacheStore.instance.init2(this);
        YuloreUtil.init(this);
        UpdaterManager.init(this);
        TedJobScheduler.init(this, null);
        // Tracing starts only here, at the end of onCreate, so the initialisation above is not in
        // the trace.
        maybeStartProfiling();
        // Set last, so isFeatureEnabled is true only after every step above has run.
        AppHolder.sInitialized = true;
    }

    /** With "setprop log.tag.MessagingAppProf VERBOSE", startup is traced into the cache folder. */
    private void maybeStartProfiling() {
        if (Log.isLoggable(PROFILE_TAG, Log.VERBOSE)) {
            final File traceFile = new File(getCacheDir(), "startup.trace");
            Debug.startMethodTracing(traceFile.getAbsolutePath());
            // Stops tracing after TRACE_DURATION_MILLIS: 30 * 1000 ms = 30 seconds.
            new Handler(Looper.getMainLooper()).postDelayed(new TracingStopper(this, traceFile),
                    TRACE_DURATION_MILLIS);
        }
    }

    @Override
    public boolean isFeatureEnabled() {
        return AppHolder.sInitialized;
    }

    @Override
    public String getStringResource(final Context context, final int resId) {
        // Resolved against the given context, so its locale and configuration apply.
        return context.getString(resId);
    }

    /** Clears persisted flags from the application settings. */
    @Override
    public ActionTask getAppComponent() {
        // Each call removes one key; apply() writes in the background, so the removal may not be
        // on disk when this returns.
        return key -> ((AppContext) AppHolder.instance).preferences.prefs.edit().remove(key).apply();
    }

    @Override
    public Resources getAppResources() {
        return getResources();
    }
}
