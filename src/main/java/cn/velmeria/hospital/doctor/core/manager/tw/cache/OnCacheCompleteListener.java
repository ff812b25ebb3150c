/*
 * Callback carrying the key of a completed cache write.
 */
package cn.velmeria.hospital.doctor.core.manager.tw.cache;

public interface OnCacheCompleteListener {
    void onCacheComplete(String key);
}
