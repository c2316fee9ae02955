/*
 * Supplies the pages of a ViewPager for the collection tabs: the page count and tab titles come
 * from the titles array, and positions 0 to 3 each map to their own fragment class.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ellelor.lnkfun.fragment.zhanghu.MyCollectedDanZiFragment;
import com.ellelor.lnkfun.fragment.zhanghu.MyCollectedTieZiFragment;
import com.ellelor.lnkfun.fragment.zhanghu.MyCollectedWholePictureFragment;
import com.ellelor.lnkfun.fragment.zhanghu.MyCollectedZiXunFragment;

public class MyCollectionPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    public MyCollectionPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The count follows the titles length, while getItem has fragments for positions 0 to 3.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position exists yet, so
        // each case creates a fresh instance.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new MyCollectedDanZiFragment();
                break;

            case 1:
                fragment = new MyCollectedWholePictureFragment();
                break;

            case 2:
                fragment = new MyCollectedTieZiFragment();
                break;

            case 3:
                fragment = new MyCollectedZiXunFragment();
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
