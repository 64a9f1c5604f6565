package com.calrorix;

import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.data.BubbleEntity;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Finds the default bubbles (numbers, mails, links) in a sent message.
 */
public class ParseOutboxTask implements Callable<List<BubbleEntity>> {
    public final SmsParserEngine engine;
    public final String message;
    public final String number;

    public ParseOutboxTask(SmsParserEngine engine, String message, String number) {
        this.engine = engine;
        this.message = message;
        this.number = number;
    }

    @Override
    public List<BubbleEntity> call() {
        // No card parse here, only the default bubble matching, with the engine passed to the
        // static method.
        return SmsParserEngine.matchDefaultBubbles(engine, message, number);
    }
}
