package com.ellelor.lnkfun.entity.zhanghu.message;

/**
 * Plain data holder for one like notice; every field is kept as a String, even numeric ones such
 * as id and addtime.
 */
public class AgreeNoticeBean {

    /**
     * id : 1
     * addtime : 1427874263
     * nickname :
     * content : 001和002赞扬了你的作品
     * model : zan_web
     * uid : 1
     * avatar :
     */

    public String id;
    public String addtime;
    public String nickname;
    public String content;
    public String model;
    public String uid;
    public String avatar;

}
