package com.ellelor.lnkfun.entity.zhanghu.about;

import com.ellelor.lnkfun.entity.zitie.yizi.Item;

import java.util.List;

public class ItemData {
    /**
     * Null, not empty, when the list key is absent.
     */
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }
}
