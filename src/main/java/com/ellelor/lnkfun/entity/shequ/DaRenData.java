package com.ellelor.lnkfun.entity.shequ;

import com.ellelor.lnkfun.entity.zitie.yizi.CategoryYZ;

import java.util.List;

public class DaRenData {
    /**
     * Null when absent; category may be null independently of list.
     */
    private List<DaRen> list;
    private CategoryYZ category;

    public List<DaRen> getList() {
        return list;
    }

    public CategoryYZ getCategory() {
        return category;
    }
}
