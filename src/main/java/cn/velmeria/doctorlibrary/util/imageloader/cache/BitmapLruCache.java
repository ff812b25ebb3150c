package cn.velmeria.doctorlibrary.util.imageloader.cache;

import android.graphics.Bitmap;

import java.util.List;

/**
 * image cache
 */
public interface BitmapLruCache {
    /**
     * clear cache
     */
    void clear();

    /**
     * add a value to cache
     *
     * @param key   key
     * @param value value
     */
    void put(String key, Bitmap value);

    /**
     * get a key from cache
     *
     * @param key key
     * @return correspond value
     */
    Bitmap get(String key);

    /**
     * remove a key from cache
     *
     * @param key key
     */
    void remove(String key);

    /**
     * Keys currently held in the cache.
     */
    List<String> getAllKey();

    /**
     * Current usage and its limit, counted in whatever unit the implementation uses.
     */
    int getCurrentSize();

    int getMaxSize();
}
