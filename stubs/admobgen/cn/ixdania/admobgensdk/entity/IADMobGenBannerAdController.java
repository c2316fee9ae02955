/* Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk, the part the tree lacks): loads no ad and reports "no ad" to the listener. */
package cn.ixdania.admobgensdk.entity;

import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;

public interface IADMobGenBannerAdController {
    RelativeLayout createBannerContainer(IADMobGenAd ad);

    boolean loadAd(IADMobGenAd ad, RelativeLayout adContainer, IADMobGenConfiguration configuration,
                   boolean isRotateDegree, ADMobGenBannerAdListener listener);

    void destroyAd();
}
