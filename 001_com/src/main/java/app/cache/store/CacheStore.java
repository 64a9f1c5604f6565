/*
 * Defines the abstract cache store that is shared through one static instance. Subclasses supply
 * initialisation, readiness, storage, lookups, flags and entry creation. resolve is the only
 * concrete request path: it checks the request, then passes it to the subclass's loadRequest.
 */
package app.cache.store;

import android.content.Context;

import app.conversation.list.CacheRequest;
import app.file.Preconditions;
import app.messaging.model.CacheResponse;
import app.message.card.SmsEngineImpl;

import com.calrorix.android.smscard.CardBase;

/**
 * Base class for the cache store.
 */
public abstract class CacheStore {

    /**
     * Static and mutable, so every caller sees whichever store was last assigned.
     */
    public static CacheStore instance;

    /**
     * Does nothing by default; subclasses override it to clear their own state.
     */
    public void reset() {
    }

    abstract public long cardId(final CardBase card);

    abstract public String keyFor(final String path);

    abstract public void init2(final Context context);

    abstract public void initWith(final Context context, final String path,
            final boolean load);

    abstract public boolean isReady();

    public PropertyKind getType() {
        return PropertyKind.None;
    }

    abstract public void store(final Object payload);

    public enum Provider {
        GS_IN,
        TD_CN,
        NONE,
    }

    abstract public Provider getResult();

    /**
     * Returns loadRequest's result or null. Because the switch is on the constant GS_IN, the TD_CN
     * branch is never taken. A request whose first item is not supported falls through the empty
     * NONE case and gets null. The cast throws ClassCastException for any subclass other than
     * SmsEngineImpl.
     */
    public CacheResponse resolve(final CacheRequest request) {

        Preconditions.checkNotNull(request);

        // Only the SMS engine resolves requests, and it always does so as GS_IN.
        final SmsEngineImpl engine = (SmsEngineImpl) this;
        switch (Provider.GS_IN) {

            case TD_CN:
                return loadRequest(request);
            case GS_IN:
                if (request.items.get(0).isSupported()) {
                    return loadRequest(request);
                }
            case NONE:
        }

        return null;
    }

    abstract public CacheResponse loadRequest(final CacheRequest request);

    abstract public void setFlag(final String uuid, final boolean flag);

    abstract public Object getValue();

    abstract public Object getValueFor(final String key);


    abstract public Object getCached(final String path);

    abstract public LoadResult createEntry(
            final long time, final String path, final String type,
            final long expires);
}
