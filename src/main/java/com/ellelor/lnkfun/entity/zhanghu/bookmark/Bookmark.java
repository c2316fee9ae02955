package com.ellelor.lnkfun.entity.zhanghu.bookmark;

public class Bookmark {
    /**
     * The upper-case ids MID, BID and CID are ints and read 0 when absent.
     */
    private int MID;
    private int BID;
    private int CID;
    private int type;
    private String title;

    public int getMID() {
        return MID;
    }

    public int getBID() {
        return BID;
    }

    public int getCID() {
        return CID;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
