/*
 * Stores Serializable values in the default SpUtils store as Base64 text of their Java
 * serialization and reads them back. saveObject serializes and writes under a key, deserialize
 * reverses it, and getList and saveList wrap them and swallow errors. addToHistory builds on both
 * to keep a bounded list with the newest entry first.
 */
package cn.velmeria.hospital.doctor.core;

import android.text.TextUtils;
import android.util.Base64;

import cn.velmeria.utils.SpUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ 操作本地序列化对象
 *
 * @ 支持泛型的存储器
 */
public class SerializableCache {
    private static final String TAG = SerializableCache.class.getSimpleName();
    private static final String KEY_CLIENT_VERSION =TAG + ".KEY_CLIENT_VERSION";

    /**
     * Returns null when nothing or an empty string is stored under the key; otherwise it decodes
     * the Base64 and reads one object.
     */
    private static Object deserialize(String key) throws IOException, ClassNotFoundException {
        String base64 =SpUtils.getDefault().getString(key);
        Object object = null;
        if (TextUtils.isEmpty(base64)) return null;
        byte[] base64bytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais  = new ByteArrayInputStream(base64bytes);
        ObjectInputStream ois  = new ObjectInputStream(bais);
        object=ois.readObject();
        bais.close();
        ois.close();
        return object;
    }

    /**
     * The cast only checks that the value is a List; element types are not checked, so a mismatch
     * surfaces later in the caller. Any failure yields null.
     */
    @SuppressWarnings("unchecked")
    public static <E extends Serializable> List<E> getList(String key) {
        List<E> list = null;
        try {
            list = (List<E>) deserialize(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void saveObject(String key,Object object) throws IOException {
        // A null object writes nothing, leaving any earlier value under the key in place.
        if (object ==null) return;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        // Encoded with Base64.DEFAULT, the same flag deserialize decodes with.
        String base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        baos.close();
        oos.close();
        SpUtils.getDefault().putString(key, base64);
    }

    /**
     * Failures are printed and dropped, so the caller is not told the list was not saved.
     */
    private static void saveList(String key,List<? extends Serializable> list) {
        try {
            saveObject(key,list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取存历史记录
    public static void addToHistory(String key, final Serializable serializable, int length) {
        // A missing or unreadable stored list starts a fresh empty one.
        List<Serializable> historyList = getList(key)!=null?getList(key):new ArrayList<>();
        if (historyList.size()>0) {
            // Removes the first entry equal to the new one, so re-adding an item moves it to the
            // front instead of duplicating it; the break is needed because continuing the loop
            // after remove would throw ConcurrentModificationException.
            for (Serializable s	:	historyList) {
                if (serializable.equals(s)) {
                        historyList.remove(s);
                        break;
                }
            }
        }
        // Trims to length - 1 so the insert below restores size length: with length 3 and [a,b,c],
        // subList(2,3) is cleared to give [a,b], then adding x gives [x,a,b]. The length argument
        // must be at least 1, since 0 makes subList start at -1 and throw.
        if (historyList.size() >=length) {// 空间到达上限
            historyList.subList(length - 1, historyList.size()).clear();
        }
        // Index 0 always holds the most recent entry.
        historyList.add(0,serializable);
        saveList(key,historyList);
    }
}
