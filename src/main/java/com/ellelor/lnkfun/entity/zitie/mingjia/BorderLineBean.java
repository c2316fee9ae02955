package com.ellelor.lnkfun.entity.zitie.mingjia;

public class BorderLineBean {
    public String name;
    public int type;
    public int resId;

    /**
     * Argument order is name, resId, type. Both last two are ints, so swapping them still
     * compiles.
     */
    public BorderLineBean(String name, int resId, int type) {
        this.name = name;
        this.type = type;
        this.resId = resId;
    }
}
