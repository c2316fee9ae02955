package com.ellelor.lnkfun.entity.zitie.zixun;

import com.ellelor.lnkfun.entity.zitie.yizi.Banner;

import java.util.List;

/**
 * Banners plus zixun categories; either list may be null.
 */
public class BookData {
    private List<Banner> banner;
    private List<Category> category;

    public List<Banner> getBanner() {
        return banner;
    }

    public List<Category> getCategory() {
        return category;
    }
}
