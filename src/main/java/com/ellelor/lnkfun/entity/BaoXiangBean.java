/*
 * Plain record of seven public string fields, stored as one entry of BaoXiangEntity's data list.
 */
package com.ellelor.lnkfun.entity;

public class BaoXiangBean {
    public String appid;
    public String type;
    public String name;
    public String mark;
    public String id;
    public String url;
    public String image;
}
