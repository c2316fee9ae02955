/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.shell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.shell.base.TorchAdSpace;

public final class TorchAd {
    private TorchAd() {
    }

    public static NativeSplashAdLoader getNativeSplashAd(Context context, TorchAdSpace adSpace,
                                                         TorchAdLoaderListener<TorchNativeSplashAd> listener) {
        return new NativeSplashAdLoader(listener);
    }

    public static final class NativeSplashAdLoader {
        private final TorchAdLoaderListener<TorchNativeSplashAd> listener;

        private NativeSplashAdLoader(TorchAdLoaderListener<TorchNativeSplashAd> listener) {
            this.listener = listener;
        }

        public NativeSplashAdLoader setMaxWaitTime(int millis) {
            return this;
        }

        public void loadAds() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoadFailed(-1, "no ad (stand-in)");
                    }
                }
            });
        }
    }
}
