package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small in-memory cache that keeps at most maxSize entries and drops the least recently used one
 * when a new entry would go over the limit.
 */
public class MemoryCache<K, V> {

    private final Map<K, V> map;

    public MemoryCache(final int maxSize) {
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    /**
     * Returns null when the key is not cached.
     */
    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized void put(K key, V value) {
        map.put(key, value);
    }
}
