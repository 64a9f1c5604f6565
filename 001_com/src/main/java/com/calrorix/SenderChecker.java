package com.calrorix;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Senders whose messages get no card (their bubbles stay); the list ships as
 * "card_block_senders.txt", one number a line.
 */
public class SenderChecker {
    public static final Set<String> blocked = Collections.synchronizedSet(new HashSet<String>());

    public static void setBlocked(Set<String> numbers) {
        blocked.clear();
        blocked.addAll(numbers);
    }

    public static boolean isCardBlocked(String number) {
        return number != null && blocked.contains(number.replaceAll("[\\s-]", ""));
    }
}
