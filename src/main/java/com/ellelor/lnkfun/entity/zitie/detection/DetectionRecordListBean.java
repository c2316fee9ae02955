/*
 * One page of DetectionRecordBean rows with total, per_page, current_page and last_page.
 */
package com.ellelor.lnkfun.entity.zitie.detection;

import java.util.List;

public class DetectionRecordListBean {

    /**
     * total : 22
     * per_page : 20
     * current_page : 1
     * last_page : 2
     * data : []
     */

    public int total;
    /**
     * In the sample, 22 records at 20 per page give last_page 2.
     */
    public int per_page;
    public int current_page;
    public int last_page;
    public List<DetectionRecordBean> data;
    
}
