/*
 * One response page: FanJianListBean items in data, page as a string, plus total and count.
 */
package com.ellelor.lnkfun.entity.zitie.yizi;

import java.util.List;

public class FanJianListNewEntity {
    public String page;
    public int total;
    public int count;
    public List<FanJianListBean> data;
}
