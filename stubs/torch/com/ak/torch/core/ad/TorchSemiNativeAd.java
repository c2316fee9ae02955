/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.core.ad;

import android.content.Context;

import com.ak.torch.base.AdMedia;
import com.ak.torch.base.adapter.INativeAdapter;

public class TorchSemiNativeAd extends AbstractNativeAd {
    public TorchSemiNativeAd(INativeAdapter nativeAdapter) {
        super(nativeAdapter);
    }

    /** No media is loaded (null). */
    public AdMedia getMedia(Context context) {
        return null;
    }
}
