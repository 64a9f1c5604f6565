package com.calrorix;

/**
 * One row of the standard parser's data file: the sender, tag and body patterns that a message
 * must pass (null passes), under its line number.
 */
public class Rule {
    /**
     * A plain holder: the fields stay 0 and null until set.
     */
    public int lineIndex;
    public String senderPattern;
    public String tagPattern;
    public String bodyPattern;
}
