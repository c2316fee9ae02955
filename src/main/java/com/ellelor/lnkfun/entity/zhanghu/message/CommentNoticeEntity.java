/*
 * Wraps a list of CommentNoticeBean records with total, count and page.
 */
package com.ellelor.lnkfun.entity.zhanghu.message;

import java.util.List;

public class CommentNoticeEntity {
    public int total;
    public int count;
    public List<CommentNoticeBean> data;
    public String page;
}
