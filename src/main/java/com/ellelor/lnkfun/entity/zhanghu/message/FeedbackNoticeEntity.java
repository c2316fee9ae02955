/*
 * Wraps a list of FeedbackNoticeBean records with total, count and page.
 */
package com.ellelor.lnkfun.entity.zhanghu.message;

import java.util.List;

public class FeedbackNoticeEntity {
    public int total;
    public int count;
    public List<FeedbackNoticeBean> data;
    public String page;
}
