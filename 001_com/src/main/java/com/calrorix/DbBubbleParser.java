package com.calrorix;

/**
 * The bubble rule base that ships with the SDK ("bubble_db.txt").
 */
public class DbBubbleParser extends RuleBubbleParser {
    public static DbBubbleParser instance;

    public DbBubbleParser() {
        super("-14", "bubble_db.txt");
    }

    public static synchronized DbBubbleParser getInstance() {
        if (instance == null) {
            instance = new DbBubbleParser();
        }
        return instance;
    }
}
