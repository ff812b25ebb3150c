package cn.velmeria.hospital.doctor.ui.consult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面间传递大数据
 * <p>
 * Hands data from one screen to the next without putting it into an intent: the sender saves it
 * under a key, the receiver reads it back. Only weak references are kept, so data nobody holds
 * any more may be gone; {@link #getData(String)} then gives null.
 */
public class WeakDataHolder {

    private static WeakDataHolder instance;

    private final Map<String, WeakReference<Object>> map = new HashMap<>();

    public static synchronized WeakDataHolder getInstance() {
        if (instance == null) {
            instance = new WeakDataHolder();
        }
        return instance;
    }

    private WeakDataHolder() {
    }

    /**
     * 保存数据
     */
    public synchronized void saveData(String key, Object data) {
        map.put(key, new WeakReference<>(data));
    }

    /**
     * 获取数据
     */
    public synchronized Object getData(String key) {
        WeakReference<Object> reference = map.get(key);
        return reference == null ? null : reference.get();
    }
}
