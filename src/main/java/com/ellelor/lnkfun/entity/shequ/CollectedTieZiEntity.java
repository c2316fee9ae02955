/*
 * Wraps one page of CollectedTieZiBean items with count, page and total fields.
 */
package com.ellelor.lnkfun.entity.shequ;

import java.util.List;

public class CollectedTieZiEntity {

    public int                     count;
    public List<CollectedTieZiBean> list;
    /** 页 */
    public int                     page;
    public int                     total;

}
