package app.messaging.core.model.data;

import android.content.Context;

/**
 * Makes Records (person cards) for messages, in the given context.
 */
public class RecordFactory {
    public final Context context;

    /**
     * Only the context is kept, as given.
     */
    public RecordFactory(Context context) {
        this.context = context;
    }
}
