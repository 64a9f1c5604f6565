package com.calrorix;

import com.calrorix.android.data.BubbleEntity;

import java.util.List;

/**
 * A parser that finds bubbles (codes, numbers, links, times) in a message.
 */
public interface BubbleParser {
    /**
     * Returns the bubbles found in one message from the given sender.
     */
    List<BubbleEntity> findBubbles(String message, String number);

    /**
     * Called after the engine has kept this parser's bubbles.
     */
    void onMatched();
}
