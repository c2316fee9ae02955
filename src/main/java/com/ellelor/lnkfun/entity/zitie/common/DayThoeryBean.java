package com.ellelor.lnkfun.entity.zitie.common;

/**
 * All fields are public and mutable, with no accessors. datetime is kept as a plain string.
 */
public class DayThoeryBean {
    public String title;
    public String content;
    public String author;
    public String datetime;
}
