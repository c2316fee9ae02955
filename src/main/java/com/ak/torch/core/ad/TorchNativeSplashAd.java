/*
 * Adds linked-splash queries to a native ad. Both answer from the adapter only when it implements
 * ISplashAdapter, and otherwise return false or an empty string.
 */
package com.ak.torch.core.ad;

public class TorchNativeSplashAd extends TorchNativeAd {

    public TorchNativeSplashAd(com.ak.torch.base.adapter.INativeAdapter mNativeAdapter) {
        super(mNativeAdapter);
    }

    /**
     * 是否是连接广告
     */
    public boolean isLinked() {
        return mNativeAdapter instanceof com.ak.torch.base.adapter.ISplashAdapter && ((com.ak.torch.base.adapter.ISplashAdapter) mNativeAdapter).isLinked();
    }

    /**
     * 获取连接图片
     */
    public String getLinkedImage() {
        return mNativeAdapter instanceof com.ak.torch.base.adapter.ISplashAdapter ? ((com.ak.torch.base.adapter.ISplashAdapter) mNativeAdapter).getLinkedImage() : "";
    }
}
