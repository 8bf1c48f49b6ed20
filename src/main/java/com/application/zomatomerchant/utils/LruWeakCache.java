package com.application.zomatomerchant.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the last maxSize values strongly in LRU order and every value weakly, so evicted values
 * stay reachable until collected.
 */
public class LruWeakCache<K, V> {

    private final HashMap<K, KeyedWeakReference<K, V>> weakValues;
    private final HashMap<K, V> strongCache;
    private ReferenceQueue<V> refQueue;

    public LruWeakCache(int maxSize) {
        // we use a LinkedHashMap to "strongly" hold on to the last maxSize objects we've cached
        // setting the access order to true because we are making this LRU
        strongCache = new LinkedHashMap<K, V>(16, .75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // we are configuring this LRU cache to "hold" only maxSize items
                return size() > maxSize;
            }
        };
        weakValues = new HashMap<K, KeyedWeakReference<K, V>>();
        refQueue = new ReferenceQueue<V>();
    }

    /**
     * Iterate over the refQueue and remove all entries in weakValues
     * so that we don't waste space holding keys for garbage collected values
     */
    private void removeStaleEntries() {
        KeyedWeakReference<K, V> reference;

        //noinspection unchecked
        while( (reference = (KeyedWeakReference<K, V>)refQueue.poll()) != null ) {
            weakValues.remove(reference.key);
        }
    }

    /**
     * Put a value in the cache
     *
     * @param key the value key
     * @param value the value
     * @return the value previously weakly held for the key, or null
     */
    public synchronized V put(K key, V value) {
        // Purges stale keys first so a collected value's old reference cannot be removed after a
        // fresh put for the same key.
        removeStaleEntries();

        strongCache.put(key, value);

        KeyedWeakReference<K, V> previous = weakValues.put( key,
                new KeyedWeakReference<K, V>(key, value, refQueue) );
        // The old reference is not enqueued-removed here; if its value was collected it returns
        // null.
        return(previous == null ? null : previous.get());
    }

    /**
     * Get the value keyed by key
     *
     * We look for any values in the strongCache first and if we don't find any values
     * in the strongCache we look at the weakValues cache.
     *
     * @param key the value key
     * @return the value corresponding to the key
     */
    public synchronized V get(K key) {
        removeStaleEntries();

        // A null value in the strong map is indistinguishable from a miss and falls through to the
        // weak lookup.
        V value = strongCache.get(key);

        if(value != null) {
            return value;
        }
        else {
            KeyedWeakReference<K, V> reference = weakValues.get(key);
            return reference == null ? null : reference.get();
        }
    }

    /**
     * Clear the contents of this cache
     */
    public synchronized void clear() {
        strongCache.clear();
        weakValues.clear();
        // A new queue is used because references still pointing at the old one may enqueue later,
        // and those would otherwise remove keys put after clear.
        refQueue = new ReferenceQueue<V>();
    }

    /**
     * Weak Reference that remembers its key
     * because we want to remove stale (but still "valid")
     * unused objects from the cache
     *
     * @param <K> the key type
     * @param <V> the value type
     */
    private static class KeyedWeakReference<K, V> extends WeakReference<V> {
        K key;

        public KeyedWeakReference(K key, V value, ReferenceQueue<V> queue) {
            super(value, queue);
            this.key = key;
        }
    }

}
