package com.ellelor.lnkfun.entity.zhanghu.pay;

public class TopUpDetail {
    private String title;
    private String date;
    /**
     * fee is a String; parse it before summing.
     */
    private String fee;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getFee() {
        return fee;
    }
}
