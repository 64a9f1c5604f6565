package com.calrorix;

import android.content.Context;

import com.calrorix.android.core.SmsParserEngine;

/**
 * A parser that loads rule files before it can parse: prepare runs on the init call, load on the
 * engine's init thread.
 */
public interface InitParser {
    void prepare(Context context);

    /**
     * This is called by InitThreadTask. A RuntimeException thrown here is logged, and the next
     * parser still loads.
     */
    void load(Context context);

    void setOnUpdateListener(SmsParserEngine.OnUpdateListener listener);
}
