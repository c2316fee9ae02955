/*
 * Wraps an INativeAdapter and passes the host app's click, impression, close, component and
 * video-progress events to it, adding a trailing 1 to most adapter calls. Query methods route the
 * adapter's answer through check with a fallback of false or an empty string, then cast the
 * result. Closing with a code also reports the close through the AdReporter singleton, using ids
 * from the adapter's TkBean.
 */
package com.ak.torch.core.ad;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.bean.TkBean;
import com.ak.torch.common.base.ActionCallBack;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

/**
 * 原生广告
 */

public class TorchNativeAd extends AbstractNativeAd {

    /**
     * Exposes the wrapped adapter inherited from AbstractNativeAd.
     */
    public com.ak.torch.base.adapter.INativeAdapter getINativeAdapter() {
        return mNativeAdapter;
    }

    public TorchNativeAd(com.ak.torch.base.adapter.INativeAdapter mNativeAdapter) {
        super(mNativeAdapter);
    }

    /**
     * 点击监听
     *
     * @param pView 视图容器
     * @param pDw   按下时的坐标
     * @param pDh   抬起时的坐标
     */
    public void onAdClick(Activity activity, View pView, Point pDw, Point pDh) {
        // Arguments go through checkArgs before anything is forwarded. Each non-null Point is then
        // copied, so later changes the caller makes to its own Point objects do not reach the
        // adapter, while a null Point is passed as null.
        checkArgs(pView, pDw, pDh);
        mNativeAdapter.onAdClick(activity, pView, pDw == null ? null : new Point(pDw), pDh == null ? null : new Point(pDh));
    }

    /**
     * 点击监听
     *
     * @param pView         视图容器
     * @param pClickType    点击类型
     * @param pActionCallBack 点击回调,可以获取参数
     * @param pDw           按下时的坐标
     * @param pDh           抬起时的坐标
     */
    public void onAdClick(Activity activity, View pView, int pClickType, ActionCallBack pActionCallBack, Point pDw, Point pDh) {
        checkArgs(pView, pDw, pDh);
        // Same validation and copying as the simpler overload, with the click type and callback
        // passed through unchanged.
        mNativeAdapter.onAdClick(activity, pView, pClickType, pActionCallBack, pDw == null ? null : new Point(pDw), pDh == null ? null : new Point(pDh));
    }

    /**
     * 展示监听
     *
     * @param pView 展示View
     */
    public void onAdShowed(View pView) {
        // Equivalent to onAdShowed(pView, false).
        mNativeAdapter.onAdShowed(pView,false,1);
    }

    /**
     * 展示监听
     *
     * @param pView     展示View
     * @param isMirrorImp 是否是镜像曝光
     */
    public void onAdShowed(View pView,boolean isMirrorImp) {
        mNativeAdapter.onAdShowed(pView,isMirrorImp,1);
    }

    /**
     * 关闭广告
     */
    public void onAdClosed() {
        mNativeAdapter.onAdClosed(1);
    }

    /**
     * 关闭广告
     */
    public void onAdClosed(int closeCode, String closeMessage) {
        mNativeAdapter.onAdClosed(closeCode,closeMessage,1);
        // The report reads the ad space, source and key from the adapter's TkBean after the
        // adapter has been told of the close.
        TkBean tkBean = mNativeAdapter.getTkBean();
        com.ak.torch.core.report.AdReporter.getInstance().reportClose(closeCode, tkBean.getAdSpaceId(), tkBean.getAdSourceId(),tkBean.getAdKey());
    }

    /**
     * 判断广告是否含有组件
     */
    public boolean hasComponent() {
        // The adapter's answer is checked with false as the fallback, then unboxed.
        return (boolean) check(mNativeAdapter.hasComponent(), false);
    }

    /**
     * 获取组件名称
     */
    public String getComponentName() {
        return (String) check(mNativeAdapter.getComponentName(), "");
    }

    /**
     * 点击组件
     */
    public void onComClick(Point pPoint) {
        mNativeAdapter.onComClick(pPoint == null ? null : pPoint,1);
    }

    /**
     * 判断广告是否含有视频
     */
    public boolean hasVideo() {
        return (boolean) check(mNativeAdapter.hasVideo(), false);
    }

    /**
     * 获取视频地址
     */
    public String getVideoUrl() {
        return (String) check(mNativeAdapter.getVideoUrl(), "");
    }


    /**
     * 上报视频进度
     */
    @Deprecated
    public void onVideoChanged(int dur, int totalDur) {
        // Unlike the newer overload, this one sends no view to the adapter.
        mNativeAdapter.onVideoChanged(dur,totalDur,1);
    }

    /**
     * 上报视频进度
     *
     * @param dur           当前时间
     * @param totalDur      总时间
     */
    public void onVideoChanged(View pView,int dur, int totalDur) {
        mNativeAdapter.onVideoChanged(pView,dur,totalDur,1);
    }


    /**
     * 上报视频进度
     *
     * @param curDur 视频当前进度
     */
    public void updateVideoProgress(int curDur) {
        mNativeAdapter.updateVideoProgress(curDur);
    }


    /**
     * 广告是否为预缓存
     *
     * @return true-表示广告是预缓存的
     */
    @AJDelete(indate = Indate.OUTER)
    public boolean isPreCache() {
        return (boolean) check(mNativeAdapter.isPreCache(), false);
    }
}
