/*
 * Wraps one page of TieZiListBean posts with paging numbers.
 */
package com.ellelor.lnkfun.entity.shequ;

import java.util.List;

public class TieZiListEntity {

    public  int     count;
    public List<TieZiListBean> list;
    /** 页 */
    public  int     page;
    public  int     total;

}
