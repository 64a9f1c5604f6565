package com.calrorix;

import android.util.LruCache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Memory cache of lookup results. Numbers already queried offline or online are remembered, so a
 * number known to have no data is not looked up again in the same mode.
 */
public class ItemCache {
    /**
     * The cache holds at most 500 results, and the least recently used are evicted first. The
     * queried sets have no such bound, so a number can stay marked after its item was evicted.
     */
    private final LruCache<String, Object> items = new LruCache<String, Object>(500);
    private final Set<String> queried = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> queriedOnline = Collections.synchronizedSet(new HashSet<String>());

    public Object get(String number) {
        return items.get(number);
    }

    public void putIn(String number, Object item) {
        items.put(number, item);
        queried.add(number);
    }

    public void putInOnline(String number, Object item) {
        items.put(number, item);
        queriedOnline.add(number);
    }

    /**
     * This records a lookup that stored no item, so isQueried stops the number being asked again
     * in that mode.
     */
    public void markQueried(boolean online, String number) {
        (online ? queriedOnline : queried).add(number);
    }

    public boolean isQueried(boolean online, String number) {
        return (online ? queriedOnline : queried).contains(number);
    }

    /**
     * Both marks are dropped as well, so the number is looked up again in either mode.
     */
    public void removeItem(String number) {
        items.remove(number);
        queried.remove(number);
        queriedOnline.remove(number);
    }

    public void clearAll() {
        items.evictAll();
        queried.clear();
        queriedOnline.clear();
    }
}
