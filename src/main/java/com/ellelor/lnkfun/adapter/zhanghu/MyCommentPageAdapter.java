package com.ellelor.lnkfun.adapter.zhanghu;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ellelor.lnkfun.fragment.zhanghu.FragmentCommentTo;

/** The two pages of "my comments": comments to me (page 0) and my comments to others (page 1). */
public class MyCommentPageAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    public MyCommentPageAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        FragmentCommentTo fragment = new FragmentCommentTo();
        Bundle args = new Bundle();
        args.putInt(FragmentCommentTo.BUNDLE_KEY_PAGE_TYPE, position == 0
                ? FragmentCommentTo.PAGE_TYPE_COMMENT_TO_ME : FragmentCommentTo.PAGE_TYPE_COMMENT_TO_OTHERS);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
