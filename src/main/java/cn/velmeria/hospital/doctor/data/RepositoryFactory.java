/*
 * Holds one static registry from string keys to BaseDataSource instances. register adds entries
 * and getDataSource reads them, so registration must come before lookup.
 */
package cn.velmeria.hospital.doctor.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 仓库工厂
 *
 */
public class RepositoryFactory {

    private static Map<String, BaseDataSource> dataSourceMap = new HashMap<>();


    private RepositoryFactory() {
    }

    /**
     * 注册数据仓库实例，已注册的key不会被覆盖
     *
     * @param key
     * @param baseDataSource
     */
    public static void register(String key, BaseDataSource baseDataSource) {
        // containsKey, not get, decides, so a key registered with null still blocks later
        // registrations.
        if (!dataSourceMap.containsKey(key)) {
            dataSourceMap.put(key, baseDataSource);
        }
    }

    /**
     * 获取数据仓库实例
     *
     * @param key
     * @return 未注册时返回null
     */
    public static BaseDataSource getDataSource(String key) {
        return dataSourceMap.get(key);
    }
}
