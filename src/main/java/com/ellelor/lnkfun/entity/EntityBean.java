package com.ellelor.lnkfun.entity;

/**
 * Generic {flag, msg, data} response envelope whose data is one object.
 */
public class EntityBean<T> {
    /**
     * False when the key is absent, the same as an explicit false.
     */
    private boolean flag;
    private String msg;
    private T data;

    public boolean isFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
