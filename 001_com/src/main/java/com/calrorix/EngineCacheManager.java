package com.calrorix;

import android.content.Context;
import android.os.Handler;

/**
 * Keeps the engine's context and worker handler; clear() drops the tasks still registered.
 */
public class EngineCacheManager {
    public static Context sContext;
    public static Handler sHandler;

    public static synchronized void init(Context ctx, Handler handler) {
        sContext = ctx;
        sHandler = handler;
    }

    /**
     * This drops only the registered request tasks. The context and handler stay as init set them.
     */
    public static synchronized void clear() {
        RequestRegistry.getRequestMap().clear();
    }
}
