/*
 * Builds the organisation home screen, a three-tab pager whose pages receive the banners fetched
 * from the banner endpoint. initData calls requestBannerData, which runs the request on a worker
 * thread and, on success or failure alike, sends MSG_INIT_PAGE to mHandler. The handler then, on
 * the main thread, creates PeixunAdapter over mTabTitles and mBannerList, binds it to the
 * ViewPager and tab strip, and styles the tabs. The pager is therefore only set up after the
 * request ends, and mBannerList is filled on the worker thread before that message is sent.
 */
package com.ellelor.lnkfun.activity.jigou;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.jigou.PeixunAdapter;
import com.ellelor.lnkfun.entity.ListBean;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 机构首页
 *
 */
public class ActivityJiGoHome extends BaseMoquActivity {
    private ImageView ivBack;

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabsView;
    private PeixunAdapter mPageAdapter;
    /**
     * Three titles, so three pages; their order here is the tab order.
     */
    private String[] mTabTitles = {"机构动态", "机构排行", "老师排行"};

    private ArrayList<Banner> mBannerList = new ArrayList<>();

    /**
     * The one message mHandler acts on, sent once the banner request has finished either way.
     */
    private final static int MSG_INIT_PAGE = 0x101;

    @Override
    protected int getContentView() {
        return R.layout.activity_ji_go_home;
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        // With three pages, a limit of 2 keeps both other pages alive from any tab, so switching
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(2);
        mTabsView = (PagerSlidingTabStrip) findViewById(R.id.tab);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityJiGoHome.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        requestBannerData();
    }


    private void setTabProperty() {
        // The dp and sp values below become pixels through the screen density; at density 2.0 the
        // underline is 2px and the indicator 8px, and 18sp becomes 36px at a scaled density of
        // 2.0.
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        mTabsView.setShouldExpand(true);
        mTabsView.setDividerColor(Color.TRANSPARENT);
        mTabsView.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        mTabsView.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        mTabsView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm));
        mTabsView.setTabPaddingLeftRight(2);
        mTabsView.setIndicatorColor(Color.parseColor("#000000"));
        mTabsView.setTabBackground(Color.TRANSPARENT);
    }

    private void requestBannerData() {

        new Thread() {
            @Override
            public void run() {
                HttpUtil.getResponseString(null, "http://api.brushclub.example/jgpxApi/banner", new HttpUtil.HttpListener() {
                    @Override
                    public void successful(String result) {
                        try {
                            // The TypeToken carries the full generic type ListBean<Banner>, which
                            // a plain class literal cannot, so Gson builds Banner elements inside
                            // data.
                            ListBean<Banner> listData = new Gson().fromJson(result, new TypeToken<ListBean<Banner>>() {
                            }.getType());

                            // A false flag leaves mBannerList empty; the pages are still built.
                            if (listData.isFlag())
                                mBannerList.addAll(listData.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // the pages are built even when no banners were loaded, or the reply
                        // could not be read
                        mHandler.sendEmptyMessage(MSG_INIT_PAGE);
                    }

                    @Override
                    public void failure(String error) {
                        mHandler.sendEmptyMessage(MSG_INIT_PAGE);
                    }
                });
            }
        }.start();
    }

    /**
     * Created on the main thread with the activity, so handleMessage can touch views even though
     * messages come from the worker thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_PAGE:
                    // The screen may have been closed before the banners came back.
                    if (isDestroyed()) {
                        break;
                    }
                    // The adapter gets mBannerList as it stands now, which is empty if the request
                    // failed or returned a false flag.
                    mPageAdapter = new PeixunAdapter(
                            ActivityJiGoHome.this.getSupportFragmentManager(),
                            mTabTitles, mBannerList);
                    mViewPager.setAdapter(mPageAdapter);
                    mTabsView.setViewPager(mViewPager);
                    setTabProperty();
                    break;
            }
        }
    };


}
