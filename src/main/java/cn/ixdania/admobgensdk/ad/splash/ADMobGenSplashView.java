/*
 * A full-screen splash ad view built on BaseAdView. The constructor sets match-parent layout
 * params. onMeasure keeps the parent's width and forces the height to three quarters of the screen
 * height. Loading goes straight to the base class. destroy clears the listener, releases the base
 * resources and then removes all child views.
 */
package cn.ixdania.admobgensdk.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import cn.ixdania.admobgensdk.ad.constant.ADMobGenAdType;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.biz.widget.BaseAdView;

public final class ADMobGenSplashView
        extends BaseAdView<ADMobGenSplashAdListener, ADMobGenSplashView> {

    /**
     * @param activity activity引用
     */
    public ADMobGenSplashView(Activity activity) {
        super(activity, ADMobGenAdType.TYPE_SPLASH);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // Height ignores the parent spec: on a 1920 px tall display it becomes (int)(1920 * 0.75)
        // = 1440 px.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (getResources().getDisplayMetrics().heightPixels * 0.75f), MeasureSpec.EXACTLY));
    }

    @Override
    public void setListener(ADMobGenSplashAdListener listener) {
        super.setListener(listener);
    }

    @Override
    public final ADMobGenSplashView getParam() {
        return this;
    }


    @Override
    public ADMobGenSplashAdListener getListener() {
        return super.getListener();
    }

    @Override
    public final void loadAd() {
        super.loadAd();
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
        // The listener is cleared before the base destroy, so it is already null while that runs;
        // child views are removed last.
        setListener(null);
        super.destroy();
        removeAllViews();
    }


}
