package com.calrorix;

import com.calrorix.android.core.SmsParserEngine;

/**
 * A parse whose wait the caller bounds; the work is that of a plain parse.
 */
public class ParseWithTimeoutTask extends ParseMessageTask {
    /**
     * Nothing is overridden, so call() behaves exactly as in ParseMessageTask.
     */
    public ParseWithTimeoutTask(SmsParserEngine engine, long msgId, String message, String number, long date) {
        super(engine, msgId, message, number, date);
    }
}
