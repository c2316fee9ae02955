/*
 * Holds one int counter for each notice kind (zan, fan, comment, feedback, xitong) plus a separate
 * count field.
 */
package com.ellelor.lnkfun.entity.zhanghu.message;

/**
 * 未读消息数量
 */
public class UnreadNoticeNumberBean {

    /**
     * zan :
     * fan :
     * comment : 0
     * feedback : 2
     * xitong : 2
     */

    public int zan;

    public int fan;

    public int comment;

    public int feedback;

    public int xitong;

    public int count;
}
