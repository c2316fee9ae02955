/*
 * One page of YiZiBean items; unlike FanJianListNewEntity, the list field is named list.
 */
package com.ellelor.lnkfun.entity.zitie.yizi;

import java.util.List;

public class YiZiEntity {
    public String page;
    public int total;
    public int count;
    public List<YiZiBean> list;
}
