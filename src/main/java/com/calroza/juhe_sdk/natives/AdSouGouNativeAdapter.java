/*
 * Adapts the Sogou feed ad client to the AdViewAdapter pipeline under the "sogou_native" key.
 * initAdapter stores the key suffix, context and count. handle builds a new AdClient on every call
 * from the application context, with pid, mid from sid, and one template of t, w and h. It then
 * requests count ads bound to the stored context cast to Activity. Only onComplete and onFail
 * report back: onComplete converts the list and hands it to onAdReturned, while onFail reports
 * onAdFailed; onAllSuccess and onPartSuccess do nothing.
 */
package com.calroza.juhe_sdk.natives;

import android.app.Activity;
import android.content.Context;

import com.calroza.juhe_sdk.AdViewAdRegistry;
import com.calroza.juhe_sdk.adapters.AdViewAdapter;
import com.calroza.juhe_sdk.manager.AdViewManager;
import com.calroza.juhe_sdk.model.AdModel;
import com.calroza.juhe_sdk.model.natives.NativeAdModel;
import com.calroza.juhe_sdk.utils.JSONUtils;
import com.calroza.juhe_sdk.utils.MD5Utils;
import com.sogou.feedads.api.AdClient;
import com.sogou.feedads.api.AdData;
import com.sogou.feedads.api.AdMutiRequestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜狗原生广告适配器
 */
public class AdSouGouNativeAdapter extends AdViewAdapter implements AdMutiRequestListener {

    private static String AdType() {
        return "sogou";
    }

    public static void load(AdViewAdRegistry AdViewAdRegistry) {
        try {
            if (Class.forName("com.sogou.feedads.api.AdData") != null) {
                AdViewAdRegistry.registerClass(AdType() + "_native", AdSouGouNativeAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private AdClient adClient;
    private String key;
    private Context mContext;
    private int count;


    @Override
    public void initAdapter(AdViewManager adViewManager, AdModel adModel) {
        super.initAdapter(adViewManager, adModel);
        this.key = this.adModel.getKeySuffix();
        this.mContext = adViewManager.getAdRationContext(key);
        count = this.adModel.getCount();
    }

    @Override
    protected void handle() {
        adClient = AdClient.newClient(mContext.getApplicationContext()).pid(adModel.getPid()).mid(adModel.getSid())
                .addAdTemplate(adModel.getT(), adModel.getW(), adModel.getH())
                .create();
        // The cast requires the context registered for this key to be an Activity; any other
        // Context type throws ClassCastException here.
        adClient.with((Activity) mContext).getAd(count, this);
    }

    @Override
    public void onAllSuccess(List<AdData> list) {

    }

    @Override
    public void onPartSuccess(List<AdData> list) {

    }

    @Override
    public void onFail(Exception e) {
        try {
            onAdFailed(key, adModel);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete(List<AdData> list) {
        // Results are reported only here, so partial or all-success callbacks alone produce no
        // onAdReturned.
        super.onAdReturned(key, adModel, toNativeInfoList(list));
    }


    /**
     * Each model stores the AdClient from the most recent handle call, the first image as the main
     * image, and the whole image array as the multi-picture list. Icon is null and app is false
     * for every item, and the description comes from getClient. A null or empty image array throws
     * inside the loop, which turns the entire result into null.
     */
    @SuppressWarnings("unchecked")
    private List toNativeInfoList(List<AdData> json) {
        List nativeInfoList = new ArrayList();
        try {
            NativeAdModel nativeInfo;
            for (AdData adData : json) {
                nativeInfo = new NativeAdModel();
                nativeInfo.setAdModel(adModel);
                nativeInfo.setOrigin(adData);
                double id = JSONUtils.getRandom((int) Math.floor(this.adModel.getAid()));
                nativeInfo.setAdClient(adClient);
                nativeInfo.setId(id);
                nativeInfo.setAic(MD5Utils.GetMD5Code(String.valueOf(id)));
                nativeInfo.setTitle(adData.getTitle());
                nativeInfo.setIconUrl(null);
                nativeInfo.setImageUrl(adData.getImglist()[0]);
                nativeInfo.setDescription(adData.getClient());
                nativeInfo.setMultiPicUrls(Arrays.asList(adData.getImglist()));
                nativeInfo.setApp(false);
                nativeInfoList.add(nativeInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            nativeInfoList = null;
        }
        return nativeInfoList;
    }
}
