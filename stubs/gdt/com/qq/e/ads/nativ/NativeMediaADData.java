/* Stand-in for GDT (Tencent ads SDK): loads no ad and reports "no ad" to the listener. */
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.List;

public interface NativeMediaADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    boolean isAPP();

    int getAPPStatus();

    int getAdPatternType();

    void preLoadVideo();

    void bindView(View view, boolean useCustomCover);
}
