// Stand-in for the brand-details SDK (business name and logo per SMS sender mask), whose library
// and lookup server can't be had here. It keeps the details it holds in memory for the cache
// duration; with no server a fetch finds nothing new.
package yellowpages.brands;

import android.content.Context;
import android.util.LruCache;

public class BrandDetailsManager implements DetailsService {
    public static BrandDetailsManager instance;

    public Context context;
    public long diskCacheSize;
    public long cacheDuration;
    public int concurrentJobs = 1;
    public int fetchRetry;
    public CacheConfig cacheConfig;
    public DetailsObserver observer;
    public LruCache<String, MaskDetails2> cache;

    public static synchronized BrandDetailsManager getInstance() {
        if (instance == null) {
            instance = new BrandDetailsManager();
        }
        return instance;
    }

    public void setObserver(DetailsObserver observer) {
        this.observer = observer;
    }

    public void initialize() {
        cache = new LruCache<>(500);
    }

    /** The held details of the mask while they are fresh (see cacheConfig), else null. */
    public MaskDetails2 getCachedBrandDetails(String mask, FetchMode mode, DetailsObserver callback) {
        if (cache == null || mask == null) {
            return null;
        }
        MaskDetails2 details = cache.get(mask.toUpperCase());
        long duration = cacheConfig != null ? cacheConfig.getDuration() : cacheDuration;
        if (details != null && System.currentTimeMillis() - details.lastUpdated > duration) {
            cache.remove(mask.toUpperCase());
            return null;
        }
        return details;
    }

    /**
     * Asks the lookup server for the mask's details. There is no server here, so the request
     * is only logged and the observer hears nothing.
     */
    public void fetchBrandDetailsAsync(String mask, FetchMode mode, DetailsObserver callback,
            Object options, boolean force) {
        android.util.Log.d("BrandDetailsManager", "no brand server; not fetching " + mask);
    }
}
