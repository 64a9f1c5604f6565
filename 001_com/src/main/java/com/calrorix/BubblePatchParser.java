package com.calrorix;

/**
 * Bubble rules that an update adds between releases ("bubble_patch.txt").
 */
public class BubblePatchParser extends RuleBubbleParser {
    public static BubblePatchParser instance;

    public BubblePatchParser() {
        super("-13", "bubble_patch.txt");
    }

    /**
     * Created on first use. Synchronized so racing first calls share one instance.
     */
    public static synchronized BubblePatchParser getInstance() {
        if (instance == null) {
            instance = new BubblePatchParser();
        }
        return instance;
    }
}
