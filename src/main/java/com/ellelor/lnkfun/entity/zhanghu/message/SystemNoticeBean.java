/*
 * Carries one notice's add time, nickname, content and avatar, all as plain strings.
 */
package com.ellelor.lnkfun.entity.zhanghu.message;

public class SystemNoticeBean {

    /**
     * addtime : 1427864154
     * nickname :
     * content : 哈哈哈
     * avatar :
     */

    public String addtime;
    public String nickname;
    public String content;
    public String avatar;
}
