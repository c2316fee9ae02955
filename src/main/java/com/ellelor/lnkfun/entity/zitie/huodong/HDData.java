package com.ellelor.lnkfun.entity.zitie.huodong;

import com.ellelor.lnkfun.entity.zitie.yizi.Banner;

import java.util.List;

/**
 * Banners and categories of the activity page. Each list is null until set.
 */
public class HDData {
    private List<Banner> banner;
    private List<CategoryHD> category;

    public List<Banner> getBanner() {
        return banner;
    }

    public List<CategoryHD> getCategory() {
        return category;
    }
}
