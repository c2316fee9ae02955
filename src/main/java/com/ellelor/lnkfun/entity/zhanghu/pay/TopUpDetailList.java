/*
 * Wraps a public list of TopUpDetail entries in the field list.
 */
package com.ellelor.lnkfun.entity.zhanghu.pay;

import java.util.List;

public class TopUpDetailList{
    public List<TopUpDetail> list;
}
