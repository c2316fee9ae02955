/*
 * Video tab made of a banner slideshow above a tab strip and a pager of label pages; it overrides
 * getContentView, initView and initData of BaseMoquFragment. initView finds the views and sizes
 * the slideshow to the screen, and initData starts loadData, which shows a progress dialog and
 * fetches labels and banners on a background thread. Handler message 0 fills the slideshow, or
 * hides it when there are no banners, and builds MJZTSYPagerAdapter from the labels; messages 20
 * and 30 close the dialog and show any text they carry. onResume and onPause start and stop the
 * slideshow, and onResume refetches when the static hasNet shows the network has come back.
 */
package com.ellelor.lnkfun.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.MainActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.MJZTSYPagerAdapter;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.shipin.LabData;
import com.ellelor.lnkfun.entity.shipin.Label;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.PagerSlidingTabStrip;
import com.ellelor.lnkfun.wedgit.SlideShowView;

import java.util.List;

/**
 * @Description: 视频
 */
public class FragmentShipin extends BaseMoquFragment {

    /**
     * Page type given to MJZTSYPagerAdapter as its int argument.
     */
    public static final int SHIPIN = 4;
    private View view;
    private DisplayMetrics dm;
    private int screen_w, screen_h;// 屏幕的宽和高
    private RelativeLayout relativeLayout;
    private PagerSlidingTabStrip tabStrip;
    private List<String> lists;
    private ViewPager viewPager;
    private SlideShowView slideShowView;
    /**
     * Set by both onAttach overloads and used for the progress dialog and the title bar.
     */
    private Activity mActivity;

    public static boolean hasNet = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Written on the network thread and read by handler message 0; null until the first successful
     * response.
     */
    private List<Banner> banners;
    private List<Label> labels;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_shipin, null);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        relativeLayout = (RelativeLayout) view.findViewById(R.id.shipin_titleBar);
        PhoneUtil.setTitleBar(relativeLayout, mActivity.getApplicationContext());
        dm = getResources().getDisplayMetrics();
        hasNet = MainActivity.hasNet;
        screen_w = dm.widthPixels;
        screen_h = dm.heightPixels;
        slideShowView = (SlideShowView) view.findViewById(R.id.shipin_banner);
        // Must come after screen_h is set, since the banner height is derived from it.
        resetLayoutParams();

        viewPager = (ViewPager) view.findViewById(R.id.shipin_viewpager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.shipin_pagersliding);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadData();
    }

    private void loadData() {
        ProcessDialogUtils.showProcessDialog(mActivity);
        new Thread() {
            public void run() {
                HttpUtil.getResponseString(null, "http://api.inkapp.example/videoApi/getLabelList", new HttpUtil.HttpListener() {
                    @Override
                    public void successful(String result) {
                        try {
                            EntityBean<LabData> bean = new Gson().fromJson(result, new TypeToken<EntityBean<LabData>>() {
                            }.getType());
                            // A false flag sends message 30 carrying the server's message text.
                            if (bean.isFlag()) {
                                labels = bean.getData().getLabel();
                                banners = bean.getData().getBanner();
                                handler.sendEmptyMessage(0);
                            } else {
                                handler.sendMessage(handler.obtainMessage(30, bean.getMsg()));
                            }
                        } catch (Exception e) {
                            // A parse error sends 20 with no obj, so the dialog closes without a
                            // toast.
                            handler.sendEmptyMessage(20);
                        }
                    }

                    @Override
                    public void failure(String des) {
                        // The failure description travels as msg.obj for the toast.
                        handler.sendMessage(handler.obtainMessage(20, des));
                    }
                });
            }
        }.start();

    }

    private void resetLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) slideShowView.getLayoutParams();
        // Banner height is 180/640 of the screen height, e.g. 1920 px gives 540 px. Multiplying
        // first matters, because 180 / 640 in int arithmetic is 0.
        layoutParams.height = 180 * screen_h / 640;
        slideShowView.setLayoutParams(layoutParams);
    }

    @SuppressWarnings("deprecation")
    private void setTabValue() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm));
        tabStrip.setTabPaddingLeftRight(2);
        tabStrip.setIndicatorColor(Color.parseColor("#000000"));
        tabStrip.setTabBackground(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // slideShowView is null until initView has run.
        if (null != slideShowView) {
            slideShowView.startPlay();
        }
        if (!hasNet && MainActivity.hasNet) {
            hasNet = true;
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != slideShowView) {
            slideShowView.stopPlay();
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ProcessDialogUtils.closeProgressDilog();
                    // The dialog is closed first, so it goes away even when the fragment is no
                    // longer added and the views are left untouched.
                    if (!isAdded()) {
                        return;
                    }
                    // A null or empty banner list hides the slideshow instead of playing it.
                    if (null != banners && banners.size() > 0) {
                        slideShowView.setFlag(true);
                        slideShowView.setImageData(banners);
                    } else {
                        slideShowView.setVisibility(View.GONE);
                    }
                    // Three null arguments and the labels; each load makes a new adapter.
                    viewPager.setAdapter(new MJZTSYPagerAdapter(getChildFragmentManager(), SHIPIN, null, null, null, labels));
                    tabStrip.setViewPager(viewPager);
                    setTabValue();
                    break;
                case 20:
                case 30:
                    ProcessDialogUtils.closeProgressDilog();
                    // Message 20 holds the failure text and 30 the server message; either may be
                    // null, in which case no toast is shown.
                    if (null != msg.obj) {
                        ToastUtil.showShortToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };
}
