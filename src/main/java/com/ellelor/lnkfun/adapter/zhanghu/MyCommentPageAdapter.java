package com.ellelor.lnkfun.adapter.zhanghu;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ellelor.lnkfun.fragment.zhanghu.FragmentCommentTo;

/**
 * My-comments tabs: 0 comments to me, 1 my comments to others, both FragmentCommentTo.
 */
public class MyCommentPageAdapter extends FragmentPagerAdapter {

    private String[] titles;

    public MyCommentPageAdapter(FragmentManager fm, String[] titles) {
        // The one-argument constructor keeps the older behaviour, where pages next to the current
        // one are also resumed.
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // One page per title; position 0 shows comments to me, every other position comments to
        // others.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // the page type must travel in the arguments.
        Bundle args = new Bundle();
        args.putInt(FragmentCommentTo.BUNDLE_KEY_PAGE_TYPE, position == 0
                ? FragmentCommentTo.PAGE_TYPE_COMMENT_TO_ME : FragmentCommentTo.PAGE_TYPE_COMMENT_TO_OTHERS);
        Fragment fragment = new FragmentCommentTo();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
