/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.core.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class ContentAdLayout extends FrameLayout {
    public ContentAdLayout(Context context, TorchNativeContentAdView parent) {
        super(context);
    }

    public void setClickViews(List<View> clickViews, View clickView) {
    }

    public void bindAd(TorchSemiNativeAd ad, TorchNativeContentAdView parent) {
    }
}
