/*
 * Connects the NativeAD platform to the AdViewAdapter pipeline for natives registered as
 * "gdt_native". initAdapter caches the key suffix, the manager's context for that key and the
 * requested count. handle creates the NativeAD once, reuses it on later calls, and asks it to load
 * count ads. The NativeAdListener callbacks translate the outcome: loaded lists become
 * NativeAdModels via onAdReturned, and both no-ad and per-ad errors report onAdFailed. App status
 * changes are narrowed to a few known codes before onAdStatusChanged.
 */
package com.calroza.juhe_sdk.natives;

import android.content.Context;
import android.util.Log;

import com.calroza.juhe_sdk.AdViewAdRegistry;
import com.calroza.juhe_sdk.adapters.AdViewAdapter;
import com.calroza.juhe_sdk.banner.AdGdtBannerAdapter;
import com.calroza.juhe_sdk.manager.AdViewManager;
import com.calroza.juhe_sdk.model.AdModel;
import com.calroza.juhe_sdk.model.natives.NativeAdModel;
import com.calroza.juhe_sdk.utils.JSONUtils;
import com.calroza.juhe_sdk.utils.MD5Utils;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class AdGdtNativeAdapter extends AdViewAdapter implements NativeAD.NativeAdListener {

    private static String platformName() {
        return "gdt";
    }

    public static void load(AdViewAdRegistry AdViewAdRegistry) {
        try {
            if (Class.forName("com.qq.e.ads.nativ.NativeAD") != null) {
                AdViewAdRegistry.registerClass(platformName() + "_native", AdGdtNativeAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private NativeAD nativeAd;
    private Context context;
    private String key;
    private int count;

    @Override
    public void initAdapter(AdViewManager AdViewManager, AdModel adModel) {
        super.initAdapter(AdViewManager, adModel);
        this.key = this.adModel.getKeySuffix();
        this.context = AdViewManager.getAdRationContext(key);
        count = this.adModel.getCount();
    }

    @Override
    protected void handle() {
        // The NativeAD is built only on the first call. Later calls reuse it, so a context, pid or
        // sid set by a later initAdapter does not reach it.
        if (nativeAd == null) {
            nativeAd = new NativeAD(context, adModel.getPid(), adModel.getSid(), this);
        }
        // The download-confirmation policy is set back to Default before every load.
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        nativeAd.loadAD(count);
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> nativeADDataRefs) {
        // Unlike the other callbacks, this call has no try/catch, so an exception from conversion
        // reporting or onAdReturned propagates back to the caller of onADLoaded.
        super.onAdReturned(key, adModel, toNativeAdModels(nativeADDataRefs));
    }

    @Override
    public void onNoAD(AdError adError) {
        // Logs with the banner adapter's class name as the tag, then reports failure for this key.
        Log.i(AdGdtBannerAdapter.class.getName(),
                "onNoAD==" + adError.getErrorCode() + "msg===" + adError.getErrorMsg() + " key==" + key);
        try {
            onAdFailed(key, adModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        int status = nativeADDataRef.getAPPStatus();
        // Example: a status of 8 goes through as 8, while a status of 2 becomes -1.
        status = normalizeAppStatus(status);
        try {
            onAdStatusChanged(key, adModel, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        try {
            Log.i(AdGdtBannerAdapter.class.getName(),
                    "onADError==" + adError.getErrorCode() + "msg===" + adError.getErrorMsg() + " key==" + key);
            super.onAdFailed(key, adModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the other native conversions but copies only title, icon URL, image URL, image list,
     * description and the app flag. Ad logo and logo URLs stay unset. Any exception, including a
     * null input list, turns the result into null.
     */
    @SuppressWarnings("unchecked")
    private List toNativeAdModels(List<NativeADDataRef> json) {
        List nativeAdModels = new ArrayList();
        try {
            NativeAdModel nativeAdModel;
            for (NativeADDataRef ng : json) {
                nativeAdModel = new NativeAdModel();
                nativeAdModel.setAdModel(adModel);
                nativeAdModel.setOrigin(ng);
                double id = JSONUtils.getRandom((int) Math.floor(this.adModel
                        .getAid()));
                nativeAdModel.setId(id);
                nativeAdModel.setAic(MD5Utils.GetMD5Code(String.valueOf(id)));
                nativeAdModel.setTitle(ng.getTitle());
                nativeAdModel.setIconUrl(ng.getIconUrl());
                nativeAdModel.setImageUrl(ng.getImgUrl());
                nativeAdModel.setMultiPicUrls(ng.getImgList());
                nativeAdModel.setDescription(ng.getDesc());
                nativeAdModel.setApp(ng.isAPP());
                nativeAdModels
                        .add(nativeAdModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            nativeAdModels = null;
        }
        return nativeAdModels;
    }

    /**
     * Keeps only the codes 4, 8 and 16 and folds every other value, including 0 and negatives,
     * into -1.
     */
    private int normalizeAppStatus(int status) {
        if (status == 4 || status == 8 || status == 16) {
            return status;
        } else {
            return -1;
        }
    }

}
