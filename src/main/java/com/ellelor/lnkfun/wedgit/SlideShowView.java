package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.BannerOnClickListener;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每张图点击按 banner 类型跳转，底部圆点指示当前页；setFlag(true) 后自动轮播
 */
public class SlideShowView extends FrameLayout {

    private static final long PLAY_INTERVAL = 4000;

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    private final List<Banner> banners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoPlay;
    private boolean playing;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (playing && banners.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size());
                handler.postDelayed(this, PLAY_INTERVAL);
            }
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(dotLayout, dotParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dotLayout.getChildCount(); i++) {
                    dotLayout.getChildAt(i).setSelected(i == position);
                }
            }
        });
    }

    /**
     * 是否自动轮播
     */
    public void setFlag(boolean flag) {
        autoPlay = flag;
    }

    /**
     * 设置轮播数据；返回是否开始自动轮播
     */
    public boolean setImageData(List<Banner> data) {
        stopPlay();
        banners.clear();
        if (data != null) {
            banners.addAll(data);
        }
        viewPager.setAdapter(new BannerAdapter());
        dotLayout.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < banners.size(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.bg_slide_dot);
            dot.setSelected(i == 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            dotLayout.addView(dot, lp);
        }
        if (autoPlay && banners.size() > 1) {
            startPlay();
            return true;
        }
        return false;
    }

    public void showDotView(boolean show) {
        dotLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void startPlay() {
        if (!autoPlay || playing || banners.size() < 2) {
            return;
        }
        playing = true;
        handler.postDelayed(playTask, PLAY_INTERVAL);
    }

    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(playTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Banner banner = banners.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.with(getContext()).load(banner.getImage()).into(imageView);
            imageView.setOnClickListener(new BannerOnClickListener(banner, getContext()));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
