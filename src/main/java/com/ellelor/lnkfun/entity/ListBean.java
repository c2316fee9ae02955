package com.ellelor.lnkfun.entity;

import java.util.List;

/**
 * Generic {flag, msg, data} response envelope whose data is a list.
 */
public class ListBean<T> {
    private boolean flag;
    private String msg;
    /**
     * Null, not empty, when data is absent; check before iterating.
     */
    private List<T> data;

    public boolean isFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}
