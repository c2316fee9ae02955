/*
 * Wraps a list of SystemNoticeBean records with total, count and page.
 */
package com.ellelor.lnkfun.entity.zhanghu.message;

import java.util.List;

public class SystemNoticeEntity {
    public int total;
    public int count;
    public List<SystemNoticeBean> data;
    public String page;
}
