package com.calrorix.android.contacts.common.url;

import android.content.Context;

import com.calrorix.EngineCacheManager;

/** The jump-URL helper's view of the engine: the context the yellow page engine was started with. */
public class JumpUrl {
    private static final JumpUrl INSTANCE = new JumpUrl();

    public static JumpUrl getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        // Reads the engine's field on each call, so a later change is seen.
        return EngineCacheManager.sContext;
    }
}
