package com.calrorix;

import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.utils.TedSDKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the rule files of a group of parsers, one after another.
 */
public class InitThreadTask implements Runnable {
    public final SmsParserEngine engine;
    public final List<InitParser> parsers;

    public InitThreadTask(SmsParserEngine engine, List<InitParser> parsers) {
        this.engine = engine;
        this.parsers = parsers;
    }

    @Override
    public void run() {
        List<InitParser> copy;
        // Only the copy is made under the lock, so loading does not hold it. Parsers added after
        // the copy are not loaded by this run.
        synchronized (parsers) {
            copy = new ArrayList<InitParser>(parsers);
        }
        for (InitParser parser : copy) {
            try {
                parser.load(SmsParserEngine.getContext(engine));
            } catch (RuntimeException e) {
                TedSDKLog.e("InitThreadTask", parser + " failed to load: " + e);
            }
        }
    }
}
