package com.calrorix;

import com.calrorix.android.core.OperatorCardbaseParser;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders picked key/value pairs by where their value starts in the body, then by where it ends.
 */
public class PositionComparator implements Comparator<Map.Entry<String, OperatorCardbaseParser.MatchedValue>> {
    public final OperatorCardbaseParser parser;

    public PositionComparator(OperatorCardbaseParser parser) {
        this.parser = parser;
    }

    @Override
    public int compare(Map.Entry<String, OperatorCardbaseParser.MatchedValue> a,
                       Map.Entry<String, OperatorCardbaseParser.MatchedValue> b) {
        // Integer.compare avoids the overflow that subtraction could hit.
        int c = Integer.compare(a.getValue().start, b.getValue().start);
        // On equal starts the shorter value goes first, so (3,5) sorts before (3,9).
        return c != 0 ? c : Integer.compare(a.getValue().end, b.getValue().end);
    }
}
