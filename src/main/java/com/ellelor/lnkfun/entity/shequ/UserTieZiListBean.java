/*
 * Wraps one page of UserTieZiBean posts with count, page and total.
 */
package com.ellelor.lnkfun.entity.shequ;

import java.util.List;

public class UserTieZiListBean {

    public int     count;
    public List<UserTieZiBean> list;
    /** 页 */
    public int     page;
    public int     total;

}
