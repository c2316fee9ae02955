/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.base.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.bean.TkBean;
import com.ak.torch.common.base.ActionCallBack;

import org.json.JSONObject;

public interface INativeAdapter {
    void onAdClick(Activity activity, View view, Point down, Point up);

    void onAdClick(Activity activity, View view, int clickType, ActionCallBack callBack, Point down, Point up);

    void onAdShowed(View view, boolean isMirrorImp, int from);

    void onAdClosed(int from);

    void onAdClosed(int closeCode, String closeMessage, int from);

    TkBean getTkBean();

    boolean hasComponent();

    String getComponentName();

    void onComClick(Point point, int from);

    boolean hasVideo();

    String getVideoUrl();

    void onVideoChanged(int dur, int totalDur, int from);

    void onVideoChanged(View view, int dur, int totalDur, int from);

    void updateVideoProgress(int curDur);

    boolean isPreCache();

    JSONObject getContent();

    String getKey();
}
