package app.file;

import java.util.LinkedHashSet;

/** Conversation ids, in the order they were added (notifications group by conversation). */
public class ConversationIdSet extends LinkedHashSet<String> {
    /** The first id added, or null when empty. */
    public String first() {
        // The LinkedHashSet's insertion order makes this the earliest id still present.
        return isEmpty() ? null : iterator().next();
    }
}
