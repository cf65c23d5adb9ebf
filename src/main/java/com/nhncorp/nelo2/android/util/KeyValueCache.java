/*
 * Keeps each value with its write time in insertion order, so expiry and eviction both work from
 * that timestamp and order; every access is synchronized on the cache.
 */
package com.nhncorp.nelo2.android.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small map whose entries expire after ttlMillis; past maxEntries the oldest is dropped.
 */
public class KeyValueCache<K, V> {

    private final long ttlMillis;
    private final long maxEntries;
    /**
     * Each value is stored as {value, writeTimeMillis}; the first key in iteration order is the
     * oldest write.
     */
    private final LinkedHashMap<K, Object[]> entries = new LinkedHashMap<K, Object[]>();

    public KeyValueCache(long ttlMillis, long maxEntries) {
        this.ttlMillis = ttlMillis;
        this.maxEntries = maxEntries;
    }

    @SuppressWarnings("unchecked")
    public synchronized V get(K key) {
        Object[] entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        // An expired entry is removed only when it is read; get never refreshes its age or order.
        if (System.currentTimeMillis() - (Long) entry[1] > ttlMillis) {
            entries.remove(key);
            return null;
        }
        return (V) entry[0];
    }

    public synchronized void put(K key, V value) {
        // Removing first moves a rewritten key to the end; a plain put would keep its old place.
        entries.remove(key);
        entries.put(key, new Object[] {value, System.currentTimeMillis()});
        // One removal per put suffices, as each put adds at most one entry; with maxEntries 2
        // holding a and b, putting c drops a.
        if (entries.size() > maxEntries) {
            K oldest = entries.keySet().iterator().next();
            entries.remove(oldest);
        }
    }
}
