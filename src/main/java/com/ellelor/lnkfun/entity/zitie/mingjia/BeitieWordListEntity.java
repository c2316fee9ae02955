/*
 * Paged list of BeitieWord items with total, count and page.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import java.util.List;

public class BeitieWordListEntity {
    public int total;
    public int count;
    public int page;
    public List<BeitieWord> list;
}
