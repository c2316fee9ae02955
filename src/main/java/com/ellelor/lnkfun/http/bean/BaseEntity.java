/*
 * Stores parsed results in a map keyed by class, so one response carries several typed values;
 * single objects come back through getEntity and lists through getEntityList.
 */
package com.ellelor.lnkfun.http.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseEntity implements Serializable {
    /**
     * Adding a value or list under a class already present replaces the old one.
     */
    private Map<Class, Object> entityMap = new HashMap<>();


    public <T> void addEntity(Class<T> clazz, T t) {
        if (clazz != null && t != null) {
            entityMap.put(clazz, t);
        }
    }

    public <T> void addEntityList(Class<T> clazz, List<T> list) {
        if (clazz != null && list != null) {
            entityMap.put(clazz, list);
        }
    }

    public <T> T getEntity(Class<T> clazz) {
        Object object = entityMap.get(clazz);
        // clazz must not be null; a list stored under clazz fails this check, so the result is
        // null.
        if (clazz.isInstance(object)) {
            return (T) object;
        }
        return null;
    }

    /**
     * 通ob.getEntity(clazz)如果绑定类型是 List<T> 就不能通过getEntity获取了
     * 需要通过该方法获取
     *
     * @param clazz List<T>的 T
     * @param <T>   List<T>的 T
     */
    public <T> List<T> getEntityList(Class<T> clazz) {
        Object object = entityMap.get(clazz);
        if (object instanceof List) {
            return (List<T>) object;
        }
        return null;
    }
}
