package com.ellelor.lnkfun.entity.jigou.home;

/**
 * Public fields with no accessors; readCount is a String while the two comment counts are ints.
 */
public class JGMsg {
    public int is;
    public String name;
    public String headImg;
    public String province;
    public String city;
    public String province_city;
    public int commentCount;
    public int bcommentCount;
    public String readCount;
    public String crowd;
    public String sf_type;
    public String phone;
    public String memo;
}
