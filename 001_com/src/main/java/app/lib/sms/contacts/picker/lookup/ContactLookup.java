package app.lib.sms.contacts.picker.lookup;

/** Looking up the contact behind a phone number for a view that shows it. */
public interface ContactLookup {
    /** Told the contact that was found. */
    interface Callback {
    }

    /** A view that can look a number up in the contacts. */
    interface Host {
        /**
         * The answer comes through the callback rather than as a return value.
         */
        void lookupContact(String phoneNumber, Callback callback);
    }
}
