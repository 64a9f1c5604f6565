package app.conversation.list;

import android.content.Intent;
import android.net.Uri;

import app.messaging.core.datamodel.binding.BindableData;

/**
 * One person as a person row shows it: name, number, a details line and the contact behind it.
 * The bound row listens for new data through listener.
 */
public abstract class PersonInfo extends BindableData {
    /** Told when the person's data changed or could not be loaded. */
    public interface Listener {
        void onPersonDataUpdated(PersonInfo personInfo);

        void onPersonDataFailed(PersonInfo personInfo, Exception exception);
    }

    /**
     * Null when no row is bound; set back to null by unregisterListeners.
     */
    public Listener listener;

    public abstract String getName();

    public abstract String getNumber();

    public abstract String getDetails();

    /** True when getName is a real name rather than the number. */
    public abstract boolean isNameKnown();

    public abstract Uri getContactUri();

    public abstract long getContactId();

    public abstract String getLookupKey();

    /** What a tap on the person opens; null when nothing. */
    public abstract Intent getIntent();

    @Override
    public void unregisterListeners() {
        // Dropping the listener keeps an unbound row from being told about later updates.
        listener = null;
    }
}
