package com.ellelor.lnkfun.entity.zitie.yizi;

import java.util.List;

/**
 * One CategoryYZ, not a list, plus the banner list.
 */
public class DataYZ {
    private CategoryYZ category;
    private List<Banner> banner;

    public CategoryYZ getCategory() {
        return category;
    }

    public List<Banner> getBanner() {
        return banner;
    }
}
