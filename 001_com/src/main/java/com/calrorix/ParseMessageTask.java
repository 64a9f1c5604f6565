package com.calrorix;

import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.data.SmsEntity;

import java.util.concurrent.Callable;

/**
 * One parse; it first waits for a running init to finish.
 */
public class ParseMessageTask implements Callable<SmsEntity> {
    public final SmsParserEngine engine;
    public final long msgId;
    public final String message;
    public final String number;
    public final long date;

    public ParseMessageTask(SmsParserEngine engine, long msgId, String message, String number, long date) {
        this.engine = engine;
        this.msgId = msgId;
        this.message = message;
        this.number = number;
        this.date = date;
    }

    @Override
    public SmsEntity call() {
        // Without a sync helper the parse runs at once; otherwise the wait is capped at
        // initTimeoutMillis.
        if (engine.syncHelper != null) {
            engine.syncHelper.await(SmsParserEngine.initTimeoutMillis);
        }
        // The parse runs after the wait ends, whether or not init has finished by then.
        return engine.parseResult(msgId, message, number, date);
    }
}
