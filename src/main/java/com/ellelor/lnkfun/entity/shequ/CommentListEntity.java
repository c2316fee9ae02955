/*
 * Wraps one page of CommentEntity items with count, page, total and num.
 */
package com.ellelor.lnkfun.entity.shequ;

import java.util.List;

public class CommentListEntity {

    public int     count;
    public List<CommentEntity> list;
    /** 页 */
    public int     page;
    public int     total;
    public int     num;

}
