/*
 * Adapts the com.tortelix.ad NativeAD client to the AdViewAdapter pipeline under
 * "tortelix_native". initAdapter stores key and context. handle creates one NativeAD lazily and
 * then either fails at once or requests ads with the shared nativeADLintener. The model's cnt
 * value counts failures: onAdFailure raises it by one, and once it reaches 10, handle reports
 * failure without making a request. Success converts the entities and passes them to onAdReturned.
 */
package com.tortelix.jhsdk.natives;

import android.content.Context;

import com.tortelix.ad.ads.NativeAD;
import com.tortelix.ad.ads.NativeADLintener;
import com.tortelix.ad.model.NativeADEntity;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.model.natives.NativeAdModel;
import com.tortelix.jhsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 云告Adapter
 */
public class AdTortelixNativesAdapter extends AdViewAdapter {

    private Context mContext;
    private String key;
    private boolean isReady;
    private NativeAD nativeAD;

    private static String AdType() {
        return "tortelix";
    }


    public static void load(AdViewAdRegistry registry) {
        try {
            if (Class.forName("com.tortelix.ad.ads.NativeAD") != null) {
                registry.registerClass(AdType() + "_native", AdTortelixNativesAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }



    /**
     *需再次初始化保证SDK在使用之前进行过初始化
     *
     * @param manager
     * @param adModel
     */
    @Override
    public void initAdapter(AdViewManager manager, AdModel adModel) {
        super.initAdapter(manager, adModel);
        key = adModel.getKeySuffix();
        mContext = manager.getAdRationContext(key);
    }

    @Override
    public void handle() {
        if (nativeAD == null) {
            nativeAD = new NativeAD(mContext);
        }
        // Nothing in this class lowers cnt, so once failures raise it to 10, every later handle
        // call goes straight to onAdFailed.
        if(adModel.getCnt()>=10){
            super.onAdFailed(key, adModel);
        }else {
            // The request goes through requestSplash with pid and sid, and results come back
            // through nativeADLintener.
            nativeAD.requestSplash(adModel.getPid(), adModel.getSid(), nativeADLintener);
        }
    }
    /**
     * The listener is a field set up when the adapter is constructed, so the same instance serves
     * every request.
     */
    private final NativeADLintener nativeADLintener = new NativeADLintener() {
        @Override
        public void onSuccess(List<NativeADEntity> nativeADEntities) {
            try {
                // On success only onAdReturned is called, not onAdRecieved; if the list is null,
                // size() throws and the catch just prints it.
                LogUtils.i(AdTortelixNativesAdapter.class.getName(), "============onNativeLoad==" + nativeADEntities.size());
                // 获取Native广告数据
                AdTortelixNativesAdapter.super.onAdReturned(key, adModel, toNativeInfoList(nativeADEntities));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdFailure(String s) {
            try {
                // 请求Native广告失败
                adModel.setCnt(adModel.getCnt()+1);
                // cnt was raised just before this call, so the next handle sees the new value; for
                // example, 9 becomes 10 and stops further requests.
                AdTortelixNativesAdapter.super.onAdFailed(key, adModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };
    @Override
    public void clean() {
        // Only delegates to the base class; nativeAD is kept, so a later handle reuses it.
        super.clean();
    }


    /**
     * 云告
     * @param model
     * @return
     */
    private List toNativeInfoList(List<NativeADEntity> model){
        List<NativeAdModel> list = new ArrayList<>();
        try {
            for (NativeADEntity tmp : model) {
                NativeAdModel nativeAdModel = new NativeAdModel();
                nativeAdModel.setAdModel(adModel);
                nativeAdModel.setOrigin(tmp);
                nativeAdModel.setTitle(tmp.getTitle());
                nativeAdModel.setIconUrl(tmp.getIconUrl());
                // The first image becomes the main image; an empty list throws, so the whole
                // method returns null.
                nativeAdModel.setImageUrl(tmp.getImages().get(0));
                nativeAdModel.setMultiPicUrls(tmp.getImages());
                nativeAdModel.setAdLogoUrl(tmp.getAdLogoUrl());
                nativeAdModel.setLogoUrl(tmp.getAdIcon());
                nativeAdModel.setDescription(tmp.getDesc());
                nativeAdModel.setApp(tmp.isDownloadApp());
                list.add(nativeAdModel);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



}
