package app.messaging.core.model.data;

import android.content.Context;

/**
 * Context holder for a sync of the local database with the telephony provider.
 */
public class SyncHelper {
    public final Context context;

    /**
     * Only the context is kept, as given.
     */
    public SyncHelper(Context context) {
        this.context = context;
    }
}
