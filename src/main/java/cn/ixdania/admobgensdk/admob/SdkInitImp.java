/*
 * Initializes the zalverio ad library for the AdMob platform. It passes the SDK's context, the
 * configuration's app id and banner id, and fixed colour strings. A null configuration skips
 * initialization entirely.
 */
package cn.ixdania.admobgensdk.admob;

import zalverio.library.core.AdSdkInitializer;

import cn.ixdania.admobgensdk.ad.constant.ADMobGenAdPlaforms;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.common.ISdkInit;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

public class SdkInitImp implements ISdkInit {
    @Override
    public void init(IADMobGenConfiguration configuration) {
        if (configuration != null) {
            String appId = configuration.getAppId();
            // The banner id is passed as the library's spread id argument.
            String spreadId = configuration.getBannerId();
            AdSdkInitializer.getInstance().init(ADMobGenSDK.instance().getAdMobSdkContext(), appId, spreadId,
                    "#FF5A49", "#FFFFFF", false);
        }

    }

    @Override
    public String getPlatform() {
        return ADMobGenAdPlaforms.PLAFORM_ADMOB;
    }

}
