package com.ellelor.lnkfun.entity.zhanghu.login;

public class PhoneAreaBean   {


    /**
     * country : 中国
     * phoneArea : 86
     * pingYin : zhongguo
     */


    public String country;
    /**
     * 区号
     */
    public String phoneArea;
    /**
     * 拼音
     */
    public String pingYin;

}
