/*
 * Hands out one lazily built HttpProxyCacheServer whose cache lives in Utils.getVideoCacheDir; the
 * Context of the first call builds it, and later contexts are ignored.
 */
package com.tortelix.ad.module;

import android.content.Context;

import com.tortelix.ad.util.download.Utils;

import videocache.HttpProxyCacheServer;

public class VideoCached {
    private HttpProxyCacheServer proxyService = null;
    private static VideoCached videoCached;

    public static HttpProxyCacheServer getKSYProxy(Context context) {
        if (videoCached == null) {
            videoCached = new VideoCached();

        }
        return videoCached.proxyService == null
                ? (videoCached.proxyService = videoCached.newKSYProxy(context))
                : videoCached.proxyService;
    }


    private HttpProxyCacheServer newKSYProxy(Context context) {

        // Only the cache directory is configured; every other setting keeps the builder's default.
        return new HttpProxyCacheServer.Builder(context)
                // 设置缓存路径
                .cacheDirectory(Utils.getVideoCacheDir(context)).build();
    }
}
