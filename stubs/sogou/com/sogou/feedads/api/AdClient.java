/* Stand-in for Sogou feed ads SDK: loads no ad and reports "no ad" to the listener. */
package com.sogou.feedads.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.AbsListView;

public class AdClient {
    private AdClient() {
    }

    public static void init(Context context) {
    }

    public static Builder newClient(Context context) {
        return new Builder();
    }

    public Request with(Context context) {
        return new Request();
    }

    public void onTouch(MotionEvent event) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public static class Builder {
        public Builder pid(String pid) {
            return this;
        }

        public Builder mid(String mid) {
            return this;
        }

        public Builder addAdTemplate(int template) {
            return this;
        }

        public Builder addAdTemplate(int template, int width, int height) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public AdClient create() {
            return new AdClient();
        }
    }

    /** One request: a feed request (getAd(count, listener)) or a splash request (getSplashADView ... getAd()). */
    public static class Request {
        private AdViewListener adViewListener;

        public void getAd(int count, final AdMutiRequestListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFail(new Exception("no ad (stand-in)"));
                    }
                }
            });
        }

        public Request getSplashADView(int viewId) {
            return this;
        }

        public Request cancelable(boolean cancelable) {
            return this;
        }

        public Request finishIfFailed(boolean finish) {
            return this;
        }

        public Request setTargetActivity(Class target) {
            return this;
        }

        public Request setAdViewListener(AdViewListener listener) {
            this.adViewListener = listener;
            return this;
        }

        public void getAd() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (adViewListener != null) {
                        adViewListener.onFailed(new Exception("no ad (stand-in)"));
                    }
                }
            });
        }
    }
}
