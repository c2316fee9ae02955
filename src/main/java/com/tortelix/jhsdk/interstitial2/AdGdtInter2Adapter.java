package com.tortelix.jhsdk.interstitial2;

import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.interstitial.AdGdtInterAdapter;

/**
 * GDT interstitial adapter that the registry loads; it serves "gdt_instl" with the GDT
 * interstitial ad of AdGdtInterAdapter.
 */
public class AdGdtInter2Adapter extends AdGdtInterAdapter {

    public static void load(AdViewAdRegistry registry) {
        try {
            // Registration happens only when the GDT class is on the class path. Otherwise forName
            // throws, the trace is printed and gdt_instl stays unregistered.
            if (Class.forName("com.qq.e.ads.interstitial.InterstitialAD") != null) {
                registry.registerClass("gdt_instl", AdGdtInter2Adapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
