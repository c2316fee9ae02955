/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.core.loader.view.floatad;

import android.view.animation.Animation;

/** When the exit animation ends the view is removed. */
final class ExitAnimationListener implements Animation.AnimationListener {
    private final FloatAdContentView view;

    ExitAnimationListener(FloatAdContentView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
