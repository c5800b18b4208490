/*
 * Keeps one shared key/value cache of base data, loaded once from the database when first created
 * and then kept in step with it. Each later save writes a non-empty value to the database and to
 * the in-memory map.
 */
package cn.wl01.goods.system.services;

import android.content.Context;
import android.text.TextUtils;

import cn.wl01.goods.base.db.dao.BaseDataInfoDao;

import java.util.Map;

/**
 * 基础数据键值缓存，同时写入数据库<br/>
 */
public class BaseDataInfoService {

    /**
     * The map is filled from a single query here. Later reads come only from the map, so changes
     * made to the table by other code are not seen.
     */
    private BaseDataInfoService(Context context) {
        dao = new BaseDataInfoDao(context);
        map = dao.query();
    }

    /**
     * Creates the instance lazily on the first call. The context from that first call is the one
     * handed to the DAO, and later contexts are ignored.
     */
    public static BaseDataInfoService getInstance(Context context) {
        if (instance == null) {
            instance = new BaseDataInfoService(context);
        }
        return instance;
    }

    /**
     * A null or empty value is dropped without any write. Because the map mirrors the table, a key
     * already in the map is updated and a new key is inserted, so a key is never added twice.
     */
    public void save(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (map.containsKey(key)) {
                dao.update(key, value);
            } else {
                dao.add(key, value);
            }
            map.put(key, value);
        }
    }

    /**
     * Returns the live map field itself, so callers see later saves and any change they make
     * reaches the cache but not the database.
     */
    public Map<String, String> getMap() {
        return map;
    }

    private static BaseDataInfoService instance;
    private BaseDataInfoDao dao;
    private Map<String, String> map;
}
