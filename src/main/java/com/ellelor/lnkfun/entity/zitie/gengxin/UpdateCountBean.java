/*
 * Holds two int tallies, plan and complete.
 */
package com.ellelor.lnkfun.entity.zitie.gengxin;

/**
 * 计划中和已完成的数量
 */
public class UpdateCountBean {

    /**
     * plan: 17
     * complete: 6
     */

    public int plan;
    public int complete;
}
