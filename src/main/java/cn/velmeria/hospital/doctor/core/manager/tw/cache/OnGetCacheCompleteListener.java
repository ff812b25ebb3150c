/*
 * Receives a key and its stored text, synchronously, from CacheManager.getCache.
 */
package cn.velmeria.hospital.doctor.core.manager.tw.cache;

public interface OnGetCacheCompleteListener {
    void onGetCacheComplete(String key, String cacheText);

}
