/*
 * Adapts the com.bytedance openadsdk feed API to the AdViewAdapter pipeline under "snssdk_native";
 * load registers only when TTFeedAd resolves and ignores a missing class silently. initAdapter
 * stores key, count and the ration context cast to Activity. handle lazily creates a TTAdNative
 * through TTAdManagerHolder, builds an AdSlot from the model and loads feed ads with an anonymous
 * listener. That listener reports an error or an empty result as failure; otherwise it converts
 * the TTFeedAd list into NativeAdModel items and passes them on under the same key.
 */
package com.tortelix.jhsdk.natives;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.TTAdManagerHolder;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.model.natives.NativeAdModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条Adapter
 */
public class AdTodayNativeAdapter extends AdViewAdapter {

    private Activity activity;

    private String key;

    private int count;

    private static String AdType() {
        return "snssdk";
    }


    public static void load(AdViewAdRegistry registry) {
        try {
            if (Class.forName("com.bytedance.sdk.openadsdk.TTFeedAd") != null) {
                registry.registerClass(AdType() + "_native", AdTodayNativeAdapter.class);
            }
        } catch (ClassNotFoundException ignored) {
        }
    }

    private TTAdNative mTTAdNative;

    /**
     * 需再次初始化保证SDK在使用之前进行过初始化
     *
     * @param manager
     * @param adModel
     */
    @Override
    public void initAdapter(AdViewManager manager, AdModel adModel) {
        super.initAdapter(manager, adModel);
        key = adModel.getKeySuffix();
        // The cast throws ClassCastException unless the ration context for this key is an
        // Activity.
        activity = (Activity) manager.getAdRationContext(key);
        count = adModel.getCount();
    }


    @Override
    public void handle() {
        if (mTTAdNative == null) {
            // TTAdNative is created once, from the activity, pid and getAn() value of the first
            // call, and reused afterwards.
            mTTAdNative = TTAdManagerHolder.getInstance(activity, adModel.getPid(), adModel.getAn())
                    .createAdNative(activity);
        }
        // A new AdSlot is built per request, so changes to sid, size or count in adModel take
        // effect here, unlike in the cached TTAdNative.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adModel.getSid())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adModel.getW(), adModel.getH())
                .setAdCount(count)
                .build();
        // 请求信息流广告
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // AdTodayNativeAdapter.super reaches the base-class methods from inside the
                // anonymous listener; code and message are not used.
                AdTodayNativeAdapter.super.onAdFailed(key, adModel);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty list counts as failure, so this path never passes an empty list
                // to onAdReturned, though it can still pass null if conversion throws.
                if (ads == null || ads.isEmpty()) {
                    AdTodayNativeAdapter.super.onAdFailed(key, adModel);
                } else {
                    AdTodayNativeAdapter.super.onAdRecieved(key, adModel);
                    AdTodayNativeAdapter.super.onAdReturned(key, adModel, toNativeInfoList(ads));
                }
            }

        });

    }

    /**
     * 头条
     *
     * @param model
     * @return
     */
    private List toNativeInfoList(List<TTFeedAd> model) {
        List<NativeAdModel> list = new ArrayList<>();
        try {
            for (TTFeedAd tmp : model) {
                NativeAdModel nativeAdModel = new NativeAdModel();
                nativeAdModel.setAdModel(adModel);
                nativeAdModel.setOrigin(tmp);
                nativeAdModel.setTitle(tmp.getTitle());
                // Only a non-null, valid icon sets the icon URL; otherwise it stays unset.
                if (tmp.getIcon() != null && tmp.getIcon().isValid())
                    nativeAdModel.setIconUrl(tmp.getIcon().getImageUrl());
                // 4: 组图, 5: 视频
                if (tmp.getImageMode() == 4) {
                    // Invalid images are skipped, so the URL list can be shorter than
                    // getImageList(); for example, 3 images with one invalid give 2 URLs.
                    List<String> urls = new ArrayList<>();
                    List<TTImage> imgList = tmp.getImageList();
                    for (TTImage ttImage : imgList) {
                        if (ttImage.isValid()) {
                            urls.add(ttImage.getImageUrl());
                        }
                    }
                    nativeAdModel.setMultiPicUrls(urls);
                    nativeAdModel.setAdType(3);
                } else if (tmp.getImageMode() == 5) {
                    // For video mode, the SDK's own view from getAdView is stored as the video
                    // view.
                    nativeAdModel.setVideoView(tmp.getAdView());
                    nativeAdModel.setAdType(5);
                } else {
                    // Every other mode uses only the first image, and an empty image list throws,
                    // which turns the whole result into null.
                    TTImage image = tmp.getImageList().get(0);
                    if (image.isValid()) {
                        nativeAdModel.setImageUrl(image.getImageUrl());
                    }
                    nativeAdModel.setAdType(4);
                }
                nativeAdModel.setDescription(tmp.getDescription());
                // 交互类型 4 为下载类广告
                nativeAdModel.setApp(tmp.getInteractionType() == 4);
                list.add(nativeAdModel);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
