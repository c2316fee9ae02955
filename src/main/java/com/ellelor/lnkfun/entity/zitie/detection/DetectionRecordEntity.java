/*
 * Top-level record response: overall total, a nested paged list and a storedTotal count.
 */
package com.ellelor.lnkfun.entity.zitie.detection;

/**
 * 识字解析记录
 */
public class DetectionRecordEntity {

    /**
     * total : 22
     * list : {"total":22,"per_page":20,"current_page":1,"last_page":2,"data":[]}
     * storedTotal : 11
     */

    public int total;
    /**
     * The paging values, such as per_page and last_page, are held in this nested bean.
     */
    public DetectionRecordListBean list;
    public int storedTotal;
    
}
