package com.ellelor.lnkfun.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellelor.lnkfun.common.MoquContext;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SharedPreferences 工具类
 */
public class SPUtil {

    private static final String DEFAULT_NAME = "moqu_sp";

    /**
     * One SPUtil per file name, so repeated calls share one SharedPreferences handle.
     */
    private static final Map<String, SPUtil> sInstances = new HashMap<>();

    private final SharedPreferences sp;

    private SPUtil(String name) {
        // Every instance opens its own file in MODE_PRIVATE.
        sp = MoquContext.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /**
     * Synchronized so two threads asking for a new name don't both create and store an instance.
     */
    public static synchronized SPUtil getInstance(String name) {
        SPUtil spUtil = sInstances.get(name);
        if (spUtil == null) {
            spUtil = new SPUtil(name);
            sInstances.put(name, spUtil);
        }
        return spUtil;
    }

    public void put(String key, String value) {
        // apply() writes to disk in the background, and the new value is readable from sp at once.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key) {
        // -1 is the default, so a stored -1 can't be told apart from a missing key.
        return getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * 以 json 形式保存对象
     */
    public void saveObject(String key, Object object) {
        // A null object is stored as "", which getObjetct reads back as null.
        put(key, object == null ? "" : new Gson().toJson(object));
    }

    /**
     * 读取 saveObject 保存的对象，没有时返回 null
     */
    public <T> T getObjetct(String key, Class<T> clazz) {
        String json = getString(key);
        // "" means nothing usable was saved, either because the key is missing or because null was
        // saved.
        if (json.length() == 0) {
            return null;
        }
        return new Gson().fromJson(json, clazz);
    }

    /**
     * 以 json 形式保存列表
     */
    public <T> void saveDataList(String key, List<T> dataList) {
        // Null is stored as "", as in saveObject. Reading the list back needs a list type, because
        // the element class is not recorded.
        put(key, dataList == null ? "" : new Gson().toJson(dataList));
    }
}
