/*
 * Account record returned at login, found under userinfo in LoginInfoEntity. fan_num, gz_num and
 * zan_num are ints; every other value, including expiry and timestamps, stays a string.
 */
package com.ellelor.lnkfun.entity.zhanghu.login;

/**
 * 获取LoginInfo
 */

public class LoginInfo {
    public String id;
    public String user_id;
    public String nickname;
    public String token;
    public String avatar;
    public String gender;
    public String bio;
    public String age;
    public String city;
    public String mobile;
    public String book_ry;
    public int fan_num;
    public String font;
    public String book_age;
    public int gz_num;
    public int zan_num;
    public String expires_in;
    public String expiretime;
    public String createtime;
    public String jointime;

}
