package com.ellelor.lnkfun.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.umeng.socialize.controller.UMSocialService;

/**
 * 网络状态与分享内容
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // This checks that a network is connected, not that a given server is reachable.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only TYPE_WIFI counts, so mobile and ethernet connections return false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 配置分享平台；分享面板列出的平台即 SHARE_MEDIA 的平台，无需另行注册
     */
    public static void configPlatforms(Activity activity) {
    }

    /**
     * 设置分享的图片、标题、内容与链接
     */
    public static void setShareContent(UMSocialService controller, Activity activity, String image, String title,
                                       String content, String url) {
        StringBuilder share = new StringBuilder();
        // Parts go in the order title, content, url, image, with empty ones skipped and the rest
        // joined by newlines. For example, "A", "", "u", null gives "A\nu". The image is shared
        // only as text.
        for (String part : new String[]{title, content, url, image}) {
            if (!TextUtils.isEmpty(part)) {
                share.append(share.length() > 0 ? "\n" : "").append(part);
            }
        }
        controller.setShareContent(share.toString());
    }
}
