package com.calrorix.android.contacts.common;

import android.content.Context;

/**
 * Holds the application context that the SDK parts share.
 */
public class ComManager {
    public static Context context;

    public static synchronized void init(Context ctx) {
        if (ctx != null) {
            // The application context is kept so it outlives any screen; a null ctx leaves the old
            // value.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }
}
