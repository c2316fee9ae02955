package com.ellelor.lnkfun.entity.zhanghu.message;

/**
 * One feedback notice; reply sits apart from the user's own content.
 */
public class FeedbackNoticeBean {

    /**
     * reply : 回复啦啦啦啦啦啦啦啦
     * addtime : 1424231363
     * nickname : 管理员
     * content : 香蕉蕉啦啦啦啦啦啦啦啦兰
     * avatar :
     */

    public String reply;
    public String addtime;
    public String nickname;
    public String content;
    public String avatar;
}
