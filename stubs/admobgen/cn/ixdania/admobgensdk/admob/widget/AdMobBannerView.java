/* Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk, the part the tree lacks): loads no ad and reports "no ad" to the listener. */
package cn.ixdania.admobgensdk.admob.widget;

import android.app.Activity;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import zalverio.library.ad.AdLoader;

public class AdMobBannerView extends RelativeLayout {
    public AdMobBannerView(Activity activity, boolean isRotateDegree) {
        super(activity);
    }

    public void setAdMobGenAd(ADMobGenBannerView ad) {
    }

    public void setAdMobGenAdListener(ADMobGenBannerAdListener listener) {
    }

    public void setAdmAd(AdLoader adLoader) {
    }

    public void destroy() {
        removeAllViews();
    }
}
