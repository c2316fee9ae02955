package com.ellelor.lnkfun.entity.zhanghu;

/**
 * web 弹出来的实体类
 */

public class WebBean {
    public int id;//地址对应的id
    public String content;//内容地址

}
