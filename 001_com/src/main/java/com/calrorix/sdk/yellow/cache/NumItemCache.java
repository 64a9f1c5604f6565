package com.calrorix.sdk.yellow.cache;

import com.calrorix.ItemCache;

/**
 * The engine's memory cache of NumAllInfoItems.
 */
public class NumItemCache extends ItemCache {
    /**
     * Created with the class, so getInstance needs no lock and always gives the same cache.
     */
    private static final NumItemCache sInstance = new NumItemCache();

    public static NumItemCache getInstance() {
        return sInstance;
    }
}
