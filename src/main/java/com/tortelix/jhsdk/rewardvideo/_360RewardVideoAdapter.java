package com.tortelix.jhsdk.rewardvideo;

import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;

/**
 * Adapter for 360 ("qihu_rewardvideo"). The 360 SDK part in this build serves splash ads only, so a
 * request here is answered with onAdFailed.
 */
public class _360RewardVideoAdapter extends AdViewAdapter {
    private String key;

    private static String AdType() {
        return "qihu";
    }

    public static void load(AdViewAdRegistry registry) {
        try {
            // This is registered only when the 360 SDK class is present. A missing class is
            // ignored without a trace, and qihu_rewardvideo stays unregistered.
            if (Class.forName("com.ak.torch.shell.TorchAd") != null) {
                registry.registerClass(AdType() + "_rewardvideo", _360RewardVideoAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void initAdapter(AdViewManager adViewManager, AdModel model) {
        super.initAdapter(adViewManager, model);
        // The key is stored here, so handle depends on initAdapter having run first.
        this.key = model.getKeySuffix();
    }

    @Override
    public void handle() {
        // Every request fails at once, whatever slot is configured.
        super.onAdFailed(key, adModel);
    }
}
