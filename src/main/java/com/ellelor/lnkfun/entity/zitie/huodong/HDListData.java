package com.ellelor.lnkfun.entity.zitie.huodong;

import java.util.List;

/**
 * Holds a list of activity posts. getList returns the held list itself, or null.
 */
public class HDListData {
    private List<HDTieZi> list;

    public List<HDTieZi> getList() {
        return list;
    }
}
