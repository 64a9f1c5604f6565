/*
 * Holds per-message progress values in a HashMap keyed by message id, shared through a lazily
 * created singleton. Only getInstance is synchronized, not the map; get returns null for an id
 * never put or already removed.
 */
package com.garvivan.rcs.utils;

import java.util.HashMap;

public class FilePorgressCacheUtils {

	public HashMap<Long, Long> mMeidiaProgressMap;
	public static FilePorgressCacheUtils instance;

    public FilePorgressCacheUtils() {
    	mMeidiaProgressMap = new HashMap<>();
    }

    public static final synchronized FilePorgressCacheUtils getInstance() {
        if (instance == null) {
            instance = new FilePorgressCacheUtils();
        }
        return instance;
    }

    public Long get(long msgId) {
        return this.mMeidiaProgressMap.get(Long.valueOf(msgId));
    }

    public void put(Long msgId, long progress) {
    	mMeidiaProgressMap.put(msgId, progress);
    }

    public void remove(Long msgId) {
    	mMeidiaProgressMap.remove(msgId);
    }
}
