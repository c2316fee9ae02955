/*
 * Hosts the video view that a TorchSemiNativeAd's media controller supplies, and forwards recycle
 * and Activity resume/pause calls to that controller. bindAd swaps the content only when a
 * different ad arrives. The other methods act on the controller and listener that the last binding
 * captured, and do nothing before a binding exists.
 */
package com.ak.torch.core.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.torch.base.listener.TorchVideoLifecycleListener;

/**
 * 用于展示视频广告的容器
 */
public class AdMediaView extends FrameLayout {

    private TorchSemiNativeAd nativeAd;
    private com.ak.torch.base.AdMedia mediaController;
    private View mediaView;
    private TorchVideoLifecycleListener videoListener;

    public AdMediaView(Context context) {
        super(context);
    }

    public AdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binding the same instance again does nothing. For a new ad the old children are removed
     * first, and a null ad stops there. The media's view is added before onViewAdded is called,
     * and the controller is told only when it actually produced a view.
     */
    final protected void bindAd(TorchSemiNativeAd ad) {

        if (nativeAd != ad) {
            removeAllViews();
            if (ad == null) {
                return;
            }
            nativeAd = ad;

            mediaController = ad.getMedia(getContext());
            // Reset so that a controller without a listener or view leaves nothing over from the
            // previous ad.
            videoListener = null;
            mediaView = null;
            if (mediaController != null) {
                videoListener = mediaController.getVideoLifecycleListener();
                mediaView = mediaController.getView();
            }
            if (mediaView != null) {
                addView(mediaView);
                mediaController.onViewAdded();
            }

            requestLayout();
        }
    }

    final protected com.ak.torch.base.AdMedia getMediaController() {
        return mediaController;
    }

    /**
     * 释放
     */
    public void recycle() {
        if (mediaController != null) {
            mediaController.recycle();
        }
    }

    /**
     * 对应声明周期{@link android.app.Activity#onResume()}
     */
    public void onResume() {
        if (videoListener != null) {
            videoListener.onResume();
        }
    }

    /**
     * 对应声明周期{@link android.app.Activity#onPause()}
     */
    public void onPause() {
        if (videoListener != null) {
            videoListener.onPause();
        }
    }

}
