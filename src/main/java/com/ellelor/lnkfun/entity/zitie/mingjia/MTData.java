package com.ellelor.lnkfun.entity.zitie.mingjia;

import com.ellelor.lnkfun.entity.zitie.yizi.Banner;

import java.util.List;

/**
 * Banners, Summary categories and a vote kept as raw text.
 */
public class MTData {
    private List<Banner> banner;
    private List<Summary> category;
    private String vote;

    public List<Banner> getBanner() {
        return banner;
    }

    public List<Summary> getCategory() {
        return category;
    }

    public String getVote() {
        return vote;
    }
}
