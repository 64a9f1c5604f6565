package app.cache;

import java.util.LinkedList;
import java.util.Queue;
import java.util.TreeMap;

/**
 * Cache with fixed capacity.
 * <p>
 * This class is not thread-safe
 */
public class FixedStackCache<K, V> extends TreeMap<K, V> {

    public int maxSize;
    public transient Queue<K> insertionOrder;

    /**
     * Make one cache with fixed capacity.
     *
     * @param maxSize max capacity
     */
    public FixedStackCache(int maxSize) {
        if (maxSize < 1) {
            throw new IllegalArgumentException("FixedStackCache require illegal size:" + maxSize);
        }
        this.maxSize = maxSize;
        insertionOrder = new LinkedList<>();
    }

    /**
     * Put entry. When exceed capacity, the oldest entry will be evicted.
     */
    public V putWithEviction(K key, V value) {
        // Eviction follows insertion order, not the map's sorted key order. With maxSize 2,
        // putting keys 5, 1, 3 drops 5. A key put again moves to the newest place.
        insertionOrder.remove(key);
        while (insertionOrder.size() >= maxSize) {
            this.remove(insertionOrder.poll());
        }
        insertionOrder.add(key);
        // Returns the previous value for the key, or null if there was none.
        return this.put(key, value);
    }

}
