package app.library.sms.card.action;

import java.util.HashSet;
import java.util.Set;

/** Which message cards the user opened (expanded) with their tag; by the card's message key. */
public final class ActionHelper {
    /**
     * This is only touched inside the synchronized methods, under the class lock. Keys stay until
     * collapsed.
     */
    private static final Set<String> sExpanded = new HashSet<>();

    private ActionHelper() {}

    public static synchronized void expand(String key) {
        sExpanded.add(key);
    }

    public static synchronized void collapse(String key) {
        sExpanded.remove(key);
    }

    public static synchronized boolean isExpanded(String key) {
        return sExpanded.contains(key);
    }
}
