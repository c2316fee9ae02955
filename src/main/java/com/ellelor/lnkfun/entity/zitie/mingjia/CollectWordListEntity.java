/*
 * Paged list of CollectWordEntity items with total, count and page.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import java.util.List;

public class CollectWordListEntity {

    public int total;
    public int count;
    public int page;
    public List<CollectWordEntity> list;

}
