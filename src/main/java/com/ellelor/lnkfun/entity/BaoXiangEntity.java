/*
 * One page of results: a page label, two counts and its BaoXiangBean entries.
 */
package com.ellelor.lnkfun.entity;

import java.util.List;

public class BaoXiangEntity {
    public String page;
    public int total;
    public int count;

    public List<BaoXiangBean> data;
}
