package com.ellelor.lnkfun.entity.pay;

public class DSEntity {
    private String name;
    /**
     * fee is kept as a String; parse it before any arithmetic.
     */
    private String fee;
    private int gid;
    private String headImg;

    public String getName() {
        return name;
    }

    public String getFee() {
        return fee;
    }

    public int getGid() {
        return gid;
    }

    public String getHeadImg() {
        return headImg;
    }
}
