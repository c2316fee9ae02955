/* Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk, the part the tree lacks): loads no ad and reports "no ad" to the listener. */
package cn.ixdania.admobgensdk.admob.listener;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.admob.widget.AdMobBannerView;
import zalverio.library.ad.AdLoader;

/** Passes the ad loader's "no ad" on to the banner listener while the ad is alive. */
public class AdMobAdListenerWrapper implements AdLoader.AdListener {
    private final IADMobGenAd ad;
    private final ADMobGenBannerAdListener listener;

    public AdMobAdListenerWrapper(IADMobGenAd ad, AdMobBannerView bannerView, ADMobGenBannerAdListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public void onAdFailed(String error) {
        if (listener != null && ad != null && !ad.isDestroy()) {
            listener.onADFailed(error);
        }
    }
}
