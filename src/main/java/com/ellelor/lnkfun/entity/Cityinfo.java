package com.ellelor.lnkfun.entity;

/**
 * id is text; both fields are null when absent.
 */
public class Cityinfo {
    private String id;
    private String city_name;

    public String getId() {
        return id;
    }

    public String getCity_name() {
        return city_name;
    }
}
