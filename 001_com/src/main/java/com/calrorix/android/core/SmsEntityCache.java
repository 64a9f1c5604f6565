/*
 * Caches parsed SMS entities by message id in one shared LRU of up to 1024 entries, and separately
 * records which ids have been looked up. That way a caller can tell "queried, nothing found" from
 * "never queried".
 */
package com.calrorix.android.core;

import android.util.LruCache;

import com.calrorix.android.data.SmsEntity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SmsEntityCache extends LruCache<Long,SmsEntity>  {

    public static final String TAG = SmsEntityCache.class.getSimpleName();

    /**
     * Ids of the messages that have already been queried.
     */
    public final Set<Long> queriedIds = Collections.synchronizedSet(new HashSet<Long>(1024));

    public static SmsEntityCache instance;

    public SmsEntityCache() {
        // sizeOf is not overridden, so each entry counts as one and 1024 is an entry count.
        super(1024);
    }

    public static SmsEntityCache getInstance() {
        if (instance == null) {
            synchronized (SmsEntityCache.class) {
                if (instance == null) {
                    instance = new SmsEntityCache();
                }
            }
        }
        return instance;
    }

    public void forgetEvictedEntry(boolean evicted, Long key, SmsEntity oldValue, SmsEntity newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // LruCache passes a non-null newValue only when put replaces an entry, so the id stays
        // marked then; eviction or removal passes null and forgets it.
        if (queriedIds.contains(key) && newValue == null) {
            queriedIds.remove(key);
        }
    }

    public void clearAll() {
        // evictAll clears ids of cached entries through entryRemoved; the following clear also
        // drops ids recorded without an entity.
        evictAll();
        queriedIds.clear();
    }

    @Override
    public void entryRemoved(boolean evicted, Long key, SmsEntity oldValue, SmsEntity newValue) {
        this.forgetEvictedEntry(evicted,key,oldValue,newValue);
    }

    public boolean isQueried(Long smsId) {
        return queriedIds.contains(smsId);
    }

    public void putIn(Long smsId, SmsEntity smsEntity) {
        // The id is recorded even when smsEntity is null, so isQueried then returns true while get
        // returns null.
        if(!queriedIds.contains(smsId)) {
            queriedIds.add(smsId);
        }
        if (smsId != null && smsEntity != null) {
            put(smsId, smsEntity);
        }
    }
}
