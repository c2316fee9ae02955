/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.core.loader.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.base.utils.DisplayUtils;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Base of the ad content views; the stand-in never has an ad to show, so its texts and images stay empty. */
public abstract class BaseAdContentView extends FrameLayout {
    protected final WeakReference<Activity> activityRef;
    protected FrameLayout contentView;
    protected AdViewStyle adStyle;
    protected String iconUrl;
    protected String titleText;
    protected String descText;
    protected List<String> imageUrls = new ArrayList<>();
    protected boolean attached;
    protected final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            close();
        }
    };

    protected BaseAdContentView(Context context, WeakReference<Activity> activityRef, TorchNativeAd ad,
                                TorchAdViewLoaderListener listener) {
        super(context);
        this.activityRef = activityRef;
    }

    protected abstract boolean shouldAddClickListener();

    protected abstract boolean buildView();

    protected abstract void hide();

    protected abstract void close();

    protected abstract void addLogoView();

    protected boolean initView() {
        if (adStyle == null || !buildView()) {
            return false;
        }
        addLogoView();
        return true;
    }

    protected void bindClickView(View view) {
    }

    protected void prepareClose() {
    }

    protected void release() {
    }

    protected View getLogoView() {
        return new View(getContext());
    }

    protected int getLogoHeight() {
        return (int) (12 * DisplayUtils.getDensity());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }
}
