/*
 * Supplies three fixed tab pages: dynamics, organisation ranking and teacher ranking. The same
 * banner list is passed to each page. The page count comes from the titles array, so it must hold
 * at most three entries for getItem to return a fragment.
 */
package com.ellelor.lnkfun.adapter.jigou;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.fragment.jigou.JiGouDynamicsFragment;
import com.ellelor.lnkfun.fragment.jigou.JiGouRankFragment;
import com.ellelor.lnkfun.fragment.jigou.TeacherRankFragment;

import java.util.ArrayList;

/**
 * The FragmentManager keeps fragments created here and reuses them, so getItem runs only when a
 * page has no cached fragment.
 */
public class PeixunAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private ArrayList<Banner> mBannerList;

    public PeixunAdapter(FragmentManager fm, String[] titles, ArrayList<Banner> bannerList) {
        super(fm);
        this.titles = titles;
        this.mBannerList = bannerList;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragmentEntity = null;
        if (i == 0) {
            fragmentEntity = JiGouDynamicsFragment.newInstance(mBannerList);
        } else if (i == 1) {
            fragmentEntity = JiGouRankFragment.newInstance(mBannerList);
        } else if (i == 2) {
            fragmentEntity = TeacherRankFragment.newInstance(mBannerList);
        }

        return fragmentEntity;
    }

    @Override
    public int getCount() {
        // The tab count follows the titles array length, not the number of pages handled above.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title at a position labels the page returned by getItem for that position.
        return titles[position];
    }

}
