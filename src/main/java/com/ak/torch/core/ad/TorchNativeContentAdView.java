/*
 * Hosts a feed ad. setNativeAd builds a full-size ContentAdLayout, adds it to this view, hands it
 * the click views recorded earlier and binds the ad. Click views are read only at bind time, so
 * registerViewForInteraction must run before setNativeAd to take effect for that ad.
 */
package com.ak.torch.core.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 用于展示信息流广告内容的容器
 */
public class TorchNativeContentAdView extends FrameLayout {
    private TorchSemiNativeAd nativeAd;
    private ContentAdLayout adView;

    private List<View> clickViews;
    private View clickView;

    public TorchNativeContentAdView(Context context) {
        super(context);
    }

    public TorchNativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TorchNativeContentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 展示信息流
     *
     * @param ad 原生广告对象
     */
    public void setNativeAd(TorchSemiNativeAd ad) {

        // A null ad or the ad already bound is ignored; any other ad gets a newly built layout.
        if (ad != null && (nativeAd == null || nativeAd != ad)) {
            nativeAd = ad;
            adView = new ContentAdLayout(getContext(), this);

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            adView.setLayoutParams(params);

            com.ak.base.utils.ViewUtils.addView(this, adView);

            adView.setClickViews(clickViews, clickView);

            adView.bindAd(ad, this);
        }
    }

    /**
     * 关联可被点击的view对象
     *
     * @param clickViews 外部定义的view对象，可被点击或关联
     * @param clickView  外部定义的主要点击区域
     */
    public void registerViewForInteraction(List<View> clickViews, View clickView) {
        this.clickViews = clickViews;
        this.clickView = clickView;
    }


    /**
     * 关联可被点击的view对象
     *
     * @param clickViews 外部定义的view对象，可被点击或关联
     */
    public void registerViewForInteraction(List<View> clickViews) {
        // Only the list is replaced; a main click view set earlier by the two-argument overload is
        // kept.
        this.clickViews = clickViews;
    }
}
