package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Stand-in for Umeng share's UMSocialService: no share platform can be reached here, so a share
 * starts and then completes, on the main thread, with code 40000 (not shared; 200 would be
 * success).
 */
public class UMSocialService {
    private static final int CODE_NOT_SHARED = 40000;

    private String shareContent;

    UMSocialService() {
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                    listener.onComplete(platform, CODE_NOT_SHARED, new SocializeEntity());
                }
            }
        });
    }
}
