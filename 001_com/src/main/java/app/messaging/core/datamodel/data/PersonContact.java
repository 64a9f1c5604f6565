package app.messaging.core.datamodel.data;

import android.net.Uri;

import app.conversation.list.PersonInfo;

/**
 * A person that stands for a contact card kept at a uri (a vCard attachment); a tap on it opens
 * the card when there is one.
 */
public abstract class PersonContact extends PersonInfo {
    /** Where the card is kept; null when the person has no card. */
    public abstract Uri getUri();

    /**
     * False for a person without a card, and taps then open nothing.
     */
    public boolean hasUri() {
        return getUri() != null;
    }
}
