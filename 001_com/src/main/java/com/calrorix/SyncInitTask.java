package com.calrorix;

import com.calrorix.android.core.SmsParserEngine;

import java.util.concurrent.Callable;

/**
 * The blocking init: sets the engine up and marks it ready.
 */
public class SyncInitTask implements Callable<Boolean> {
    public final SmsParserEngine engine;

    public SyncInitTask(SmsParserEngine engine) {
        this.engine = engine;
    }

    @Override
    public Boolean call() {
        SmsParserEngine.runStartInit(engine);
        return SmsParserEngine.setReady(engine, true);
    }
}
