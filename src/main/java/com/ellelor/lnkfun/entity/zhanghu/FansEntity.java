/*
 * One page of followers; the paging numbers arrive as strings and must be parsed before any
 * arithmetic.
 */
package com.ellelor.lnkfun.entity.zhanghu;

import java.util.List;

public class FansEntity {
    public String total;            // 粉丝总数
    public String page;             // 当前页码
    public String count;            // 当前页粉丝个数
    public List<FansBean> list;     // 粉丝列表
}
