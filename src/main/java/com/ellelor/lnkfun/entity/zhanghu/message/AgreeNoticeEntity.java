/*
 * Holds a page of AgreeNoticeBean records with total, count and page.
 */
package com.ellelor.lnkfun.entity.zhanghu.message;

import java.util.List;

public class AgreeNoticeEntity {
    public int total;
    public int count;
    public List<AgreeNoticeBean> data;
    public String page;
}
