/*
 * Wraps one page of BuShouSearchListEntity groups with count, page and total numbers.
 */
package com.ellelor.lnkfun.entity.search;

import java.util.List;

public class BuShouSearchListBean {

    public int     count;
    public List<BuShouSearchListEntity> list;
    /** 页 */
    public int     page;
    public int     total;

}
