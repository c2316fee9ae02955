/*
 * Wraps a single SearchBeiTieEntity, not a list, with count, page and total.
 */
package com.ellelor.lnkfun.entity.search;

public class SearchBeiTieListEntity {
    public int                    count;
    public SearchBeiTieEntity     list;
    /** 页 */
    public int                    page;
    public int                    total;

}
