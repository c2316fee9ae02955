/*
 * Wraps a single UnreadNoticeNumberBean under the data field.
 */
package com.ellelor.lnkfun.entity.zhanghu.message;

/**
 * 未读消息数量
 */
public class UnreadNoticeNumberEntity {


    public UnreadNoticeNumberBean data;
}
