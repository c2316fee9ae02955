package com.ellelor.lnkfun.entity.jigou.list;

import java.util.List;

public class ListEntity {
    /**
     * Null, not empty, when the list key is absent.
     */
    private List<ListData> list;

    public List<ListData> getList() {
        return list;
    }
}
