package com.calrorix;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows every parser that loads rule files, so that all of them can be loaded again when an
 * update brings new files.
 */
public class ParseRuleManager {
    public static ParseRuleManager instance;
    public final List<InitParser> parsers = new ArrayList<InitParser>();

    public static synchronized ParseRuleManager getInstance() {
        if (instance == null) {
            instance = new ParseRuleManager();
        }
        return instance;
    }

    public synchronized void register(InitParser parser) {
        // A parser registered twice keeps one entry, so reloadAll loads it once.
        if (!parsers.contains(parser)) {
            parsers.add(parser);
        }
    }

    public synchronized void reloadAll(Context context) {
        // Runs under the lock, so register() waits until every load has finished.
        for (InitParser parser : parsers) {
            parser.load(context);
        }
    }
}
