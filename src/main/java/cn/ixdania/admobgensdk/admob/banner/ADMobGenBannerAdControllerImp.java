/*
 * Builds and loads banner ads for ADMobGenBannerView with the zalverio AdLoader.
 * createBannerContainer lazily makes one white, click-absorbing RelativeLayout. loadAd adopts the
 * given container, detaches it from any old parent and destroys any previous banner. It then puts
 * a new AdMobBannerView into the container, inserts the container at index 0 of the ad view and
 * requests a BANNER ad. The bannerView and container fields are shared across calls, so each
 * controller keeps at most one live banner.
 */
package cn.ixdania.admobgensdk.admob.banner;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import zalverio.library.ad.AdLoader;
import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.admob.listener.AdMobAdListenerWrapper;
import cn.ixdania.admobgensdk.admob.widget.AdMobBannerView;
import cn.ixdania.admobgensdk.entity.IADMobGenBannerAdController;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

public class ADMobGenBannerAdControllerImp implements IADMobGenBannerAdController {

    private AdMobBannerView bannerView;
    private RelativeLayout container;

    @Override
    public RelativeLayout createBannerContainer(IADMobGenAd iadMobGenAd) {
        // An existing container is returned as is; with no container, a null or destroyed ad
        // yields null.
        if (iadMobGenAd != null && !iadMobGenAd.isDestroy() && container == null) {
            container = new RelativeLayout(iadMobGenAd.getActivity());
            container.setBackgroundColor(Color.WHITE);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(layoutParams);
            // 拦截容器上的点击
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
        return container;
    }

    @Override
    public boolean loadAd(IADMobGenAd iadMobGenAd, RelativeLayout adContainer, IADMobGenConfiguration iadMobGenConfiguration, boolean isRotateDegree, ADMobGenBannerAdListener mobGenBannerAdListener) {
        boolean requestAdReturn = false;

        if (adContainer != null) {
            // A caller-supplied container replaces the stored one, so later createBannerContainer
            // calls return it.
            if (adContainer != container) {
                container = adContainer;
            }
            // Detaching first lets the container be added again at index 0 below without the
            // exception Android throws when a child already has a parent.
            ViewParent parent = container.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(container);
            }

            destroyAd();

            if (iadMobGenAd != null && !iadMobGenAd.isDestroy() && iadMobGenConfiguration != null) {
                bannerView = new AdMobBannerView(iadMobGenAd.getActivity(), isRotateDegree);
                // Precondition: the ad must be an ADMobGenBannerView, otherwise this cast throws
                // ClassCastException.
                bannerView.setAdMobGenAd((ADMobGenBannerView) iadMobGenAd);
                bannerView.setAdMobGenAdListener(mobGenBannerAdListener);

                AdLoader adLoader = new AdLoader(iadMobGenAd.getActivity(), "BANNER");
                adContainer.addView(bannerView);
                if (iadMobGenAd.getParam() instanceof ViewGroup) {
                    ((ViewGroup) iadMobGenAd.getParam()).addView(adContainer, 0);
                }

                AdMobAdListenerWrapper bannerAdListener = new AdMobAdListenerWrapper(iadMobGenAd, bannerView, mobGenBannerAdListener);
                adLoader.requestAd(bannerAdListener);
                // The loader is handed to the banner view only after requestAd has been called.
                bannerView.setAdmAd(adLoader);
                // True only when a banner was created and a request issued; a null container,
                // destroyed ad or null configuration returns false.
                requestAdReturn = true;
            }
        }

        return requestAdReturn;
    }

    @Override
    public void destroyAd() {
        if (bannerView != null) {
            // The banner is destroyed, detached from its parent and the field cleared, so a second
            // call does nothing.
            bannerView.destroy();
            ViewParent parent = bannerView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(bannerView);
            }
            bannerView = null;
        }
    }

}
