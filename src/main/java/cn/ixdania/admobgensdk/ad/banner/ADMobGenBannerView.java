/*
 * A banner ad view that holds back the real ad request until the view is at least half visible on
 * screen. loadAd re-registers this view as a scroll listener and adds a one-shot global layout
 * listener. Once the view has a non-zero size, and again on later scrolls, checkVisibility
 * measures the locally visible rectangle. When that rectangle starts at the view's top-left corner
 * and covers half the measured width and height, it drops the scroll listener and calls the base
 * class loadAd. onMeasure fixes the height at 50 dp.
 */
package cn.ixdania.admobgensdk.ad.banner;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import cn.ixdania.admobgensdk.ad.constant.ADMobGenAdType;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.biz.widget.BaseAdView;

public final class ADMobGenBannerView
        extends
        BaseAdView<ADMobGenBannerAdListener, ADMobGenBannerView>
        implements
        ViewTreeObserver.OnScrollChangedListener {

    /**
     * 可视矩形
     */
    private Rect visibleRect = new Rect();
    /**
     * 上次检查时间
     */
    private long lastCheckTime;

    /**
     * @param activity activity引用
     */
    public ADMobGenBannerView(Activity activity) {
        super(activity, ADMobGenAdType.TYPE_BANNER);
    }


    @Override
    public final ADMobGenBannerView getParam() {
        return this;
    }

    @Override
    public void setListener(ADMobGenBannerAdListener listener) {
        super.setListener(listener);
    }

    @Override
    public ADMobGenBannerAdListener getListener() {
        return super.getListener();
    }

    @Override
    public final void loadAd() {
        // Removing before adding keeps repeated loadAd calls from registering this listener twice.
        unregisterScrollListener();
        registerScrollListener();
        if (getViewTreeObserver() != null) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int adHeight = getHeight();
                    int adWidth = getWidth();
                    // Layout can fire before the view has a size, so the listener stays attached
                    // until both sides are positive and then removes itself; the first check runs
                    // once.
                    if (adHeight > 0 && adWidth > 0) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        checkVisibility(false);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // Width follows the parent's spec and height is fixed at 50 dp; at density 3.0 the height
        // is 150 px.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (50 * getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY));
    }

    /**
     * @return 是否已释放资源
     */
    @Override
    public final boolean isDestroy() {
        return super.isDestroy();
    }


    /**
     * 获取当前Activity
     *
     * @return Activity的对象
     * @see #isDestroy()
     */
    @Override
    public final Activity getActivity() {
        return super.getActivity();
    }


    @Override
    public void destroy() {
        // The listener is cleared and scroll callbacks are removed before the base destroy runs.
        setListener(null);
        unregisterScrollListener();
        super.destroy();
    }

    @Override
    public void onScrollChanged() {
        checkVisibility(true);
    }

    private void registerScrollListener() {
        if (getViewTreeObserver() != null) {
            getViewTreeObserver().addOnScrollChangedListener(this);
        }
    }

    private void unregisterScrollListener() {
        if (getViewTreeObserver() != null) {
            getViewTreeObserver().removeOnScrollChangedListener(this);
        }
    }

    private void checkVisibility(boolean isCalledByScroll) {
        if (isDestroy()) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Only scroll-triggered calls are throttled, and the layout check (false) always proceeds;
        // scrolls at 0, 40 and 120 ms after a check run checks only at 0 and 120.
        if (nowTime - lastCheckTime < 100 && isCalledByScroll) {
            return;
        }
        lastCheckTime = nowTime;
        visibleRect.set(0, 0, 0, 0);
        getLocalVisibleRect(visibleRect);
        int adWidth = getMeasuredWidth();
        int adHeight = getMeasuredHeight();
        if (adWidth <= 0 || adHeight <= 0) {
            return;
        }
        int rectWidth = visibleRect.right - visibleRect.left;
        int rectHeight = visibleRect.bottom - visibleRect.top;
        // Visible area must start at left 0 and top 0 and cover at least half of each side; a
        // 1080x150 banner needs 540 px of width and 75 px of height visible. A view clipped from
        // the top has a non-zero top and does not pass.
        if (visibleRect.left == 0 && rectWidth >= adWidth / 2) {
            if (visibleRect.top == 0 && rectHeight >= adHeight / 2) {
                unregisterScrollListener();
                // The qualified super call reaches the base loadAd, not this class's override,
                // which would register the listeners again.
                ADMobGenBannerView.super.loadAd();
            }
        }
    }
}
