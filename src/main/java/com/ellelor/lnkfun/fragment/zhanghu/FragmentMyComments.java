/*
 * Sets up a screen with a title bar and a two-page pager whose tab strip uses custom sizes and
 * colours. Switching pages stops voice playback on the page that was left. The pager gets its
 * adapter and its page-change listener before the tab strip is bound to it.
 */
package com.ellelor.lnkfun.fragment.zhanghu;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.MyCommentPageAdapter;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.wedgit.PagerSlidingTabStrip;

public class FragmentMyComments extends Fragment {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager mViewPager;
    /**
     * The titles go to the adapter, which is built on the child fragment manager.
     */
    private String[] mTitles = {"别人评论我", "我评论别人"};
    private MyCommentPageAdapter mPageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_mycomments, container, false);
        TextView tv= (TextView)view.findViewById(R.id.mycomments_title);
        tv.setText("我的评论");
        PhoneUtil.setTranslucentStatus(getActivity());
        PhoneUtil.setTitleBar((RelativeLayout) view.findViewById(R.id.mycomments_titleBar),getActivity());
        view.findViewById(R.id.mycomments_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mViewPager = (ViewPager)view.findViewById(R.id.vp_my_comment);
        mPageAdapter = new MyCommentPageAdapter(getChildFragmentManager(),mTitles);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // stop voice playback on the page that was left
                Fragment fragment;
                // With two pages, the page that was left is the other index. Selecting 0 looks up
                // page 1, and any other position looks up page 0. instantiateItem is used to get
                // that page's fragment, and only a FragmentCommentTo is told to stop.
                if(position == 0){
                    fragment = (Fragment)mPageAdapter.instantiateItem(mViewPager, 1);
                }else {
                    fragment = (Fragment)mPageAdapter.instantiateItem(mViewPager, 0);
                }
                if(fragment != null && fragment instanceof FragmentCommentTo){
                    ((FragmentCommentTo) fragment).stopPlayVoiceComment();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabStrip = (PagerSlidingTabStrip)view.findViewById(R.id.tabs_my_comment);
        // The strip is bound only after the pager has its adapter and listener.
        tabStrip.setViewPager(mViewPager);

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        tabStrip.setShouldExpand(true);
        //先将分割线设置成透明
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Sizes are given in dip or sp and converted to pixels for this screen, then truncated by
        // the int cast. At density 3.0 the underline is 3 px and the indicator 12 px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // The text size uses COMPLEX_UNIT_SP, so it scales with the user's font setting as well as
        // density.
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm));
        tabStrip.setTabPaddingLeftRight(2);
        tabStrip.setIndicatorColor(Color.parseColor("#000000"));
        tabStrip.setTabBackground(0);

        return view;
    }

    public static final int INDEX=3;

}
