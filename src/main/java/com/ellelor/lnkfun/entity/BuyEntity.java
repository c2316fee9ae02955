package com.ellelor.lnkfun.entity;

public class BuyEntity {
    private String id;
    private String title;
    private String fee;
    /**
     * Public selection state with no accessor; starts false.
     */
    public boolean checked;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFee() {
        return fee;
    }
}
