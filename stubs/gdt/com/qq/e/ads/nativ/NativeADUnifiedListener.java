/* Stand-in for GDT (Tencent ads SDK): loads no ad and reports "no ad" to the listener. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> list);

    void onNoAD(AdError error);
}
