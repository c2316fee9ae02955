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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.BannerOnClickListener;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one page per banner image, a row of dots, and automatic paging while playing.
 * With the flag set, a tap on a page opens that banner's target.
 */
public class SlideShowView extends FrameLayout {

    private static final long PLAY_INTERVAL_MS = 4000;

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    private final List<Banner> banners = new ArrayList<>();
    /**
     * Main looper, so the paging runnable runs on the UI thread that owns the ViewPager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean flag;
    private boolean playing;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (banners.size() > 1) {
                // Wraps from the last page to the first. With 3 banners: 0, 1, 2, 0. With one
                // banner it only reschedules itself.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size());
            }
            // Reposts itself, so paging continues until stopPlay removes it.
            handler.postDelayed(this, PLAY_INTERVAL_MS);
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A view id lets the pager's state be saved and restored with the hierarchy.
        viewPager.setId(R.id.slide_show_pager);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dp(6);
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

    /** Whether a tap on a page opens the banner's target. */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void showDotView(boolean show) {
        dotLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the banners and starts playing; false when there is nothing to show. */
    public boolean setImageData(List<Banner> data) {
        // The banners are copied into this view's own list, so changes to the caller's list don't
        // reach the pager until the next call.
        banners.clear();
        if (data != null) {
            banners.addAll(data);
        }
        dotLayout.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.slide_show_dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            dotLayout.addView(dot, lp);
            // Only the first dot starts selected, matching the first page of the new adapter.
            dot.setSelected(i == 0);
        }
        viewPager.setAdapter(new BannerAdapter());
        if (banners.isEmpty()) {
            stopPlay();
            return false;
        }
        // One banner shows but does not autoplay, since startPlay needs more than one.
        startPlay();
        return true;
    }

    public void startPlay() {
        // The playing flag keeps repeated calls from posting a second runnable, which would double
        // the paging speed.
        if (!playing && banners.size() > 1) {
            playing = true;
            handler.postDelayed(nextPage, PLAY_INTERVAL_MS);
        }
    }

    public void stopPlay() {
        playing = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending runnable stops the handler from posting to a detached view and
        // holding it.
        stopPlay();
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // The + 0.5f rounds to the nearest pixel: 6dp at density 2.75 is 16.5, giving 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Banner banner = banners.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.with(getContext()).load(banner.getImage()).into(imageView);
            // flag is read when a page is created, so changing it affects only pages built
            // afterwards.
            if (flag) {
                imageView.setOnClickListener(new BannerOnClickListener(banner, getContext()));
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
