/* Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk, the part the tree lacks): loads no ad and reports "no ad" to the listener. */
package cn.ixdania.admobgensdk.ad.listener;

public interface ADMobGenAdListener {
    void onADReceiv();

    void onADClick();

    void onAdClose();

    void onADFailed(String error);
}
