package com.ellelor.lnkfun.entity.zhanghu.pay;

public class MembersDate {
    public String date;
    /**
     * name has a setter but no getter, while date, title and subTitle are also public fields.
     */
    private String name;
    public String title;
    public String subTitle;
    public int resId;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }
}
