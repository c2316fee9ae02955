package com.ellelor.lnkfun.entity.zitie.yizi;

import java.util.List;

/**
 * Item list for the yizi pages; it is null until set.
 */
public class YZData {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }
}
