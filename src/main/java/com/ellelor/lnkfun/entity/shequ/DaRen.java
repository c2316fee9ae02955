package com.ellelor.lnkfun.entity.shequ;

public class DaRen {
    /**
     * uid is a String while gid is an int; a missing gid reads as 0.
     */
    private String uid;
    private int gid;
    private String headImg;
    private String userName;
    private String memo;

    public String getUid() {
        return uid;
    }

    public int getGid() {
        return gid;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getMemo() {
        return memo;
    }
}
