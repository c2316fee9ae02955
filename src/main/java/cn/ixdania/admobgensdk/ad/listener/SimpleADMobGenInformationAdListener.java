package cn.ixdania.admobgensdk.ad.listener;

/**
 * the simple listener defination  1.removing callbacks which you don't care about.
 * 2.subclass only need to implements necessary method which you care about.
 * if you care about the functions which were removed, please use {@link ADMobGenInformationAdListener} .
 */

public abstract class SimpleADMobGenInformationAdListener implements ADMobGenInformationAdListener {

    /**
     * ignored in the simple listener
     */
    @Override
    public final void onADReceiv() {
    }

    /**
     * ignored in the simple listener
     */
    @Override
    public final void onADClick() {
    }

    /**
     * ignored in the simple listener
     */
    @Override
    public final void onAdClose() {
    }

}
