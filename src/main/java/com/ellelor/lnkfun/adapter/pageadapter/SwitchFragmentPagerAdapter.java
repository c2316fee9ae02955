package com.ellelor.lnkfun.adapter.pageadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a fixed list of fragments, each page titled by the string at the same index.
 */
public class SwitchFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public SwitchFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        // Only the current page is resumed; the others stay started, so onResume marks a page
        // becoming visible.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Copied, so later changes to the caller's list do not change the page count.
        this.fragments.addAll(fragments);
        if (titles != null) {
            this.titles.addAll(titles);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Fewer titles than fragments, or null titles, give empty titles instead of failing.
        return position < titles.size() ? titles.get(position) : "";
    }
}
