package com.ellelor.lnkfun.entity.zitie.zixun;

import com.ellelor.lnkfun.entity.zitie.yizi.Item;

import java.util.List;

/**
 * Item list for zixun content, using the same Item type as YZData.
 */
public class ContentList {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }
}
