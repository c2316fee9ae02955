/*
 * Hosts two dictionary search pages in a ViewPager with tabs: search by character and search by
 * radical list. Both pages are built up front in initView, with the title list and fragment list
 * filled in the same order and handed together to the adapter on the child fragment manager, so
 * pages live inside this fragment. initData does nothing.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.pageadapter.SwitchFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 词典
 */
public class FragmentDictionary extends BaseMoquFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SwitchFragmentPagerAdapter fragmentAdapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_dictionary, null, false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tabLayout = (TabLayout) getViewById(R.id.tab_layout);
        viewPager = (ViewPager) getViewById(R.id.view_pager);

        List<String> titleList = new ArrayList<>();
        titleList.add("按汉字查询");
        titleList.add("按偏旁部首查询");

        List<BaseMoquFragment> fragmentList = new ArrayList<>();
        fragmentList.add(FragmentSearchHistory.newInstance(0));
        fragmentList.add(new FragmentBuShouList());

        // Child fragment manager keeps the pages nested in this fragment rather than in the
        // activity.
        fragmentAdapter = new SwitchFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(fragmentAdapter);

        // Called after setAdapter so the tabs are built from the adapter's page titles and kept in
        // sync with page swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
