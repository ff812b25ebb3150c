/*
 * Wraps an SpUtils store named "cache", saving, blanking and reading string entries by key.
 */
package cn.velmeria.hospital.doctor.core.manager.tw.cache;

import cn.velmeria.utils.SpUtils;

public class CacheManager {

    public static final long DAY = 24 * 60 * 60 * 1000;//60s*60min*24h*1000ms
    public static final long HOUR = 60 * 60 * 1000;//60min*60s*1000ms
    /**
     * 7*24*60*60*1000 = 604,800,000 ms, which fits in an int; this is the default passed by the
     * three-argument putCache.
     */
    public static final long WEAK = 7 * 24 * 60 * 60 * 1000;

    private SpUtils spUtils;

    public CacheManager() {
        spUtils = SpUtils.getInstance("cache");
    }

    public void putCache(final String key, final String cacheText, final long existTimeMillis, final OnCacheCompleteListener onCacheCompleteListener) {
        spUtils.putString(key, cacheText);
    }

    public void putCache(final String key, final String cacheText, final OnCacheCompleteListener onCacheCompleteListener) {
        putCache(key, cacheText, WEAK, onCacheCompleteListener);
    }

    /**
     * Deletion writes an empty string rather than removing the key, so getCache later reports ""
     * for it.
     */
    public void deleteCache(final String key, final OnCacheCompleteListener onCacheCompleteListener) {
        spUtils.putString(key, "");
    }

    /**
     * The stored text is handed over synchronously; with a null listener, nothing is read.
     */
    public void getCache(final String key, final OnGetCacheCompleteListener onGetCacheCompleteListener) {
        if (onGetCacheCompleteListener != null) {
            onGetCacheCompleteListener.onGetCacheComplete(key, spUtils.getString(key));
        }
    }


}
