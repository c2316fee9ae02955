/*
 * Pages UpdatePlanBean items: total is the full number of items, count is the number on this page,
 * and page is a string.
 */
package com.ellelor.lnkfun.entity.zitie.gengxin;

import java.util.List;

/**
 * 计划中的数据
 */
public class UpdatePlanListBean {

    /**
     * total : 17
     * count : 10
     * data : [{"id":"6","title":"皇甫冉","status":1,"vote_num":"2","speed":"0.06%"},{"id":"7","title":"东方虬","status":1,"vote_num":"2","speed":"0.13%"},{"id":"8","title":"张弓","status":1,"vote_num":"2","speed":"0.13%"},{"id":"9","title":"世宗","status":1,"vote_num":"2","speed":"0.13%"},{"id":"10","title":"公孙仲谋","status":1,"vote_num":"2","speed":"0.13%"},{"id":"11","title":"吴质","status":1,"vote_num":"2","speed":"0.13%"},{"id":"12","title":"崔敬邕","status":1,"vote_num":"2","speed":"0.13%"},{"id":"13","title":"茅亭","status":1,"vote_num":"2","speed":"0.13%"},{"id":"14","title":"尚贤","status":1,"vote_num":"2","speed":"0.13%"},{"id":"15","title":"子贡","status":1,"vote_num":"2","speed":"0.13%"}]
     * page : 1*10
     */

    public int total;
    public int count;
    /**
     * Kept as a string because the sample sends it as "1*10", which is not a plain number.
     */
    public String page;

    /**
     * In the sample, total 17 with count 10 means this page holds 10 of the 17 items, leaving 7
     * for later pages.
     */
    public List<UpdatePlanBean> data;
}
