/*
 * Holds one share request, built through Builder: the activity, title, content, image as URL,
 * resource id or bitmap, target URL and result listener. Each shareTo method registers the config
 * with the ShareManager singleton through setShareConfig, then calls toShare with a SHARE_MEDIA
 * platform. The QQ, Qzone, WeChat and Moments methods first check isInstall and show a toast
 * instead when the app is missing; Sina shares without a check. toShare is not passed the bitmap,
 * so the bitmap reaches ShareManager only through the registered config and getmImageBitmap.
 */
package com.ellelor.lnkfun.common;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ellelor.lnkfun.manager.ShareManager;
import com.ellelor.lnkfun.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 描述分享配置信息
 *
 */
public class ShareConfig {
    private static final String TARGET_URL = "mTargetUrl";
    private Activity activity;
    private String title;
    private String content;
    private Bitmap mImageBitmap;
    private String imageUrl;
    private int imageRes;
    private String targetUrl;
    private ShareManager.ShareListener shareListener;

    /**
     * Reached only through Builder.build; it has no bitmap parameter, so build sets the bitmap
     * afterwards.
     */
    private ShareConfig(Activity activity, String title, String imageUrl, int imageRes, String content, String targetUrl, ShareManager.ShareListener shareListener) {
        this.activity = activity;
        this.title = title;
        this.imageUrl = imageUrl;
        this.imageRes = imageRes;
        this.content = content;
        this.targetUrl = targetUrl;
        this.shareListener = shareListener;
    }

    /**
     * Every setter is optional and returns the builder for chaining; fields left unset stay null
     * or 0.
     */
    public static final class Builder {
        private Activity activity;
        private String title;
        private String imageUrl;
        private int imageRes;
        private String content;
        private String targetUrl;
        private Bitmap mImageBitmap;
        private ShareManager.ShareListener shareListener;


        /**
         * The Activity handed to isInstall and toShare by every share method.
         */
        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder imageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder imageBitmap( Bitmap imageBitmap) {
            this.mImageBitmap = imageBitmap;
            return this;
        }


        public Builder targetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public Builder shareListener(ShareManager.ShareListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        public ShareConfig build() {
            ShareConfig config = new ShareConfig(activity, title, imageUrl, imageRes, content, targetUrl, shareListener);
            // Copied separately because the constructor does not take the bitmap.
            config.mImageBitmap = mImageBitmap;
            return config;
        }
    }

    /**
     * The only way ShareManager can obtain the bitmap, since toShare does not receive it.
     */
    public Bitmap getmImageBitmap() {
        return mImageBitmap;
    }

    /**
     * Registers this config before the install check, so it is registered even when QQ is missing
     * and only a toast is shown.
     */
    public void shareToQQ() {
        ShareManager.getInstance().setShareConfig(this);
        if (ShareManager.getInstance().isInstall(activity, SHARE_MEDIA.QQ)) {
            ShareManager.getInstance().toShare(activity, SHARE_MEDIA.QQ, title, imageUrl, imageRes, content, targetUrl, shareListener,
                                              "");
        } else {
            ToastUtil.showShortToast("当前设备未安装QQ");
        }
    }

    /**
     * Checks the QZONE install and shows the same not-installed toast as the QQ path.
     */
    public void shareToQZONE() {
        if (ShareManager.getInstance().isInstall(activity, SHARE_MEDIA.QZONE)) {
            ShareManager.getInstance().setShareConfig(this);
            ShareManager.getInstance().toShare(activity, SHARE_MEDIA.QZONE, title, imageUrl, imageRes, content, targetUrl, shareListener,
                                               "");
        } else {
            ToastUtil.showShortToast("当前设备未安装QQ");
        }
    }


    /**
     * No install check; the config is registered and shared right away.
     */
    public void shareToSina() {
        ShareManager.getInstance().setShareConfig(this);
        ShareManager.getInstance().toShare(activity, SHARE_MEDIA.SINA, title, imageUrl, imageRes, content, targetUrl, shareListener, "");
    }

    public void shareToWeChat() {
        if (ShareManager.getInstance().isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ShareManager.getInstance().setShareConfig(this);
            ShareManager.getInstance().toShare(activity, SHARE_MEDIA.WEIXIN, title, imageUrl, imageRes, content, targetUrl, shareListener, "");
        } else {
            ToastUtil.showShortToast("当前设备未安装微信或版本过低");
        }
    }

    public void shareToWeChatCircle() {
        // Moments is checked through the WEIXIN install and then shared as WEIXIN_CIRCLE.
        if (ShareManager.getInstance().isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ShareManager.getInstance().setShareConfig(this);
            ShareManager.getInstance().toShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, imageUrl, imageRes, content, targetUrl, shareListener, "");
        } else {
            ToastUtil.showShortToast("当前设备未安装微信或版本过低");
        }
    }
}
