package com.ellelor.lnkfun.entity.zhanghu.message;

/**
 * One comment notice; id, uid, ppid and join_id all stay Strings, so compare them as text, not as
 * numbers.
 */
public class CommentNoticeBean {

    /**
     * id : 1
     * addtime : 1427874263
     * nickname :
     * content : 第二关昆仑勇破移而
     * model : galleryjoin
     * uid : 1
     * ppid : 1
     * avatar :
     * join_id : 1
     */

    public String id;
    public String addtime;
    public String nickname;
    public String content;
    public String model;
    public String uid;
    public String ppid;
    public String avatar;
    public String join_id;
    public String btitle;
}
