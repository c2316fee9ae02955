/*
 * Contract for a rendered feed ad: render it, report exposure, expose its view, and release or
 * query release.
 */
package cn.ixdania.admobgensdk.ad.information;

import android.view.View;

public interface IADMobGenInformation {

    void render();

    void onExposured();

    View getInformationAdView();

    void destroy();

    boolean isDestroy();

}
