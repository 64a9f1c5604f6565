/*
 * Holds a provider, key and status, plus a mutable payload; it counts as valid only with a
 * non-empty key and status 10.
 */
package app.cache.store;

import android.text.TextUtils;

public class LoadResult {

    /**
     * Its status of 0 means EMPTY is never valid.
     */
    public static final LoadResult EMPTY = new LoadResult(
            CacheStore.Provider.NONE, "", 0);

    public Object payload;
    public final String key;

    public final int status;
    public final CacheStore.Provider provider;

    public LoadResult(
            final CacheStore.Provider provider, final String key, final int status) {

        this.key = key;
        this.status = status;
        this.provider = provider;
    }

    // Returns true if the result is valid.
    public boolean isValid() {
        return !TextUtils.isEmpty(key) && status == 10;
    }

}
