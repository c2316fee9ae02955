package com.ellelor.lnkfun.entity.zitie.gengxin;

/**
 * speed is a percent text such as "0.06%", not a number.
 */
public class UpdatePlanBean {

    /**
     * id : 6
     * title : 皇甫冉
     * status : 1
     * vote_num : 2
     * speed : 0.06%
     * hasVoted":true/false  true=>已经投过,false=>没有投过
     */

    public String id;
    public String title;
    public int status;
    public int vote_num;
    public String speed;

    /**
     * hasVoted defaults to false when the key is missing.
     */
    public boolean hasVoted;
}
