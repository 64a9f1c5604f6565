package com.calrorix;

import com.calrorix.android.core.SmsParserEngine;

/**
 * The asynchronous init: sets the engine up, marks it ready and tells the listener.
 */
public class StartInitTask implements Runnable {
    public final SmsParserEngine engine;

    public StartInitTask(SmsParserEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        try {
            SmsParserEngine.runStartInit(engine);
            SmsParserEngine.setReady(engine, true);
        } finally {
            if (engine.syncHelper != null) {
                engine.syncHelper.done();
            }
        }
        SmsParserEngine.OnInitialiseListener listener = SmsParserEngine.getInitialiseListener(engine);
        if (listener != null) {
            listener.onCompleted();
        }
    }
}
