/* Stand-in for GDT (Tencent ads SDK): loads no ad and reports "no ad" to the listener. */
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {
    public abstract void onADReceive();

    public abstract void onNoAD(AdError error);

    public void onADClicked() {
    }

    public void onADClosed() {
    }
}
