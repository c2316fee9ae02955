/*
 * A feed ("information") ad wrapper that fixes the type code and listener type for
 * BaseInformationAd. loadAd runs the base loadAd first and then passes the request to the
 * inherited mobAdHelper. When there is no helper, it reports a failure through the listener
 * instead.
 */
package cn.ixdania.admobgensdk.ad.information;

import android.app.Activity;

import cn.ixdania.admobgensdk.ad.constant.ADMobGenAdType;
import cn.ixdania.admobgensdk.ad.listener.SimpleADMobGenInformationAdListener;
import cn.ixdania.admobgensdk.biz.ad.BaseInformationAd;

public final class ADMobGenInformation
        extends
        BaseInformationAd<SimpleADMobGenInformationAdListener, ADMobGenInformation> {

    /**
     * @param activity activity引用
     */
    public ADMobGenInformation(Activity activity) {
        super(activity, ADMobGenAdType.TYPE_INFORMATION);
    }

    @Override
    public void setListener(SimpleADMobGenInformationAdListener listener) {
        super.setListener(listener);
    }

    @Override
    public ADMobGenInformation getParam() {
        return this;
    }

    @Override
    public SimpleADMobGenInformationAdListener getListener() {
        return super.getListener();
    }

    @Override
    public final void loadAd() {
        super.loadAd();
        // When mobAdHelper is null the request has nowhere to go, so the listener, if one is set,
        // gets onADFailed.
        if (mobAdHelper != null) {
            mobAdHelper.loadAd();
        } else {
            if (getListener() != null) {
                getListener().onADFailed("create mobAdHelper error");
            }
        }
    }

    /**
     * @return 是否已释放资源
     */
    @Override
    public final boolean isDestroy() {
        return super.isDestroy();
    }

    /**
     * @return 当前Activity
     * @see #isDestroy()
     */
    @Override
    public final Activity getActivity() {
        return super.getActivity();
    }

    @Override
    public void destroy() {
        // The listener is cleared only after the base destroy has run, so it is still set while
        // that runs.
        super.destroy();
        setListener(null);
    }
}
