package com.ellelor.lnkfun.entity.zitie.zixun;

/**
 * A category by int id and title, read-only.
 */
public class Category {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
