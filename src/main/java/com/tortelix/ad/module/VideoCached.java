package com.tortelix.ad.module;

import android.content.Context;

import com.tortelix.ad.util.download.Utils;

import videocache.f;

public class VideoCached {
    private f proxyService = null;
    private static VideoCached videoCached;

    public static f getKSYProxy(Context context) {
        if (videoCached == null) {
            videoCached = new VideoCached();

        }
        return videoCached.proxyService == null
                ? (videoCached.proxyService = videoCached.newKSYProxy(context))
                : videoCached.proxyService;
    }


    private f newKSYProxy(Context context) {

        return new f.a_2(context)
                // 设置缓存路径
                .a(Utils.getVideoCacheDir(context)).a();
    }
}
