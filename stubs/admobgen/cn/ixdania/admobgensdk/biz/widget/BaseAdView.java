/* Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk, the part the tree lacks): loads no ad and reports "no ad" to the listener. */
package cn.ixdania.admobgensdk.biz.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenAdListener;

public abstract class BaseAdView<L extends ADMobGenAdListener, P> extends RelativeLayout implements IADMobGenAd {
    private final Activity activity;
    private L listener;
    private boolean destroyed;

    public BaseAdView(Activity activity, int adType) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public abstract P getParam();

    public void setListener(L listener) {
        this.listener = listener;
    }

    public L getListener() {
        return listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onADFailed("no ad (stand-in)");
                }
            }
        });
    }

    @Override
    public boolean isDestroy() {
        return destroyed;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public void destroy() {
        destroyed = true;
    }
}
