/* Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk, the part the tree lacks): loads no ad and reports "no ad" to the listener. */
package cn.ixdania.admobgensdk.biz.ad;

import android.app.Activity;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenInformationAdListener;

public abstract class BaseInformationAd<L extends ADMobGenInformationAdListener, P> implements IADMobGenAd {
    /** Loads the information ads of a platform; the stand-in has none (null). */
    protected MobAdHelper mobAdHelper;
    private final Activity activity;
    private L listener;
    private boolean destroyed;

    public interface MobAdHelper {
        void loadAd();
    }

    public BaseInformationAd(Activity activity, int adType) {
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
