/*
 * Adapts one native ad platform to the AdViewAdapter pipeline under the "baidu_native" key.
 * initAdapter stores the key suffix and the manager's context, then passes the model's pid to
 * b_2.a. handle sends a request built with the model's sid and this object as listener. Results
 * arrive through onNativeLoad, which converts each NativeResponse into a NativeAdModel and reports
 * the list with onAdReturned, or through onNativeFail, which logs the error name and reports
 * onAdFailed. initAdapter must run before handle, because handle reads the context that
 * initAdapter sets.
 */
package com.calroza.juhe_sdk.natives;

import android.content.Context;

import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.a_2;
import com.baidu.mobad.feeds.d;
import com.baidu.mobads.b_2;
import com.calroza.juhe_sdk.AdViewAdRegistry;
import com.calroza.juhe_sdk.adapters.AdViewAdapter;
import com.calroza.juhe_sdk.manager.AdViewManager;
import com.calroza.juhe_sdk.model.AdModel;
import com.calroza.juhe_sdk.model.natives.NativeAdModel;
import com.calroza.juhe_sdk.utils.JSONUtils;
import com.calroza.juhe_sdk.utils.LogUtils;
import com.calroza.juhe_sdk.utils.MD5Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度原生广告适配器
 */
public class AdBaiduNativeAdapter extends AdViewAdapter implements a_2.a_3 {

    private Context context;
    private String keySuffix;

    private static String platformName() {
        return "baidu";
    }

    /**
     * Class.forName throws instead of returning null when the class is absent, so registration
     * happens only when the class loads. A missing class is printed and the adapter stays
     * unregistered.
     */
    public static void load(AdViewAdRegistry AdViewAdRegistry) {
        try {
            if (Class.forName("com.baidu.mobad.feeds.a") != null) {
                AdViewAdRegistry.registerClass(platformName() + "_native", AdBaiduNativeAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handle() {
        // context is still null here unless initAdapter has run first.
        a_2 baiduNative = new a_2(context, adModel.getSid(), this);
        d requestParameters = new d.a_2().a(1)
                .a(false)
                .a();
        baiduNative.a(requestParameters);
    }

    @Override
    public void initAdapter(AdViewManager adViewManager, AdModel adModel) {

        super.initAdapter(adViewManager, adModel);

        keySuffix = adModel.getKeySuffix();
        context = adViewManager.getAdRationContext(keySuffix);

        b_2.a(context, adModel.getPid());
    }

    @Override
    public void onNativeLoad(List<NativeResponse> arg0) {
        try {
            // A null list from toNativeAdModels is passed on as is. Exceptions from the reporting
            // call are printed and swallowed, so they never reach whoever invoked this listener
            // method.
            super.onAdReturned(keySuffix, adModel, toNativeAdModels(arg0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode arg0) {
        LogUtils.i("Baidu failure, ErrorCode=" + arg0.name());
        try {
            super.onAdFailed(keySuffix, adModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one NativeAdModel per response. Each keeps the raw response as origin and gets an id
     * from JSONUtils.getRandom on the floored aid, with aic set to the MD5 of that id's string
     * form. If any step throws, the whole list is replaced by null rather than the part built so
     * far. A null input throws inside the try and so also yields null, while an empty input gives
     * an empty list.
     */
    @SuppressWarnings("unchecked")
    private List toNativeAdModels(List<NativeResponse> json) {
        List nativeAdModels = new ArrayList();
        try {
            NativeAdModel nativeAdModel;
            for (NativeResponse ng : json) {
                nativeAdModel = new NativeAdModel();
                nativeAdModel.setAdModel(adModel);
                nativeAdModel.setOrigin(ng);
                double id = JSONUtils.getRandom((int) Math.floor(this.adModel
                        .getAid()));
                nativeAdModel.setId(id);
                nativeAdModel.setAic(MD5Utils.GetMD5Code(String.valueOf(id)));
                nativeAdModel.setTitle(ng.a());
                nativeAdModel.setIconUrl(ng.c());
                nativeAdModel.setImageUrl(ng.d());
                nativeAdModel.setAdLogoUrl(ng.e());
                nativeAdModel.setMultiPicUrls(ng.i());
                nativeAdModel.setLogoUrl(ng.f());
                nativeAdModel.setDescription(ng.b());
                nativeAdModel.setApp(ng.g());
                // Availability is computed against the context stored by initAdapter, so
                // conversion depends on that call having happened.
                nativeAdModel.setAdAvailable(ng.a(context));
                nativeAdModels
                        .add(nativeAdModel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            nativeAdModels = null;
        }
        return nativeAdModels;
    }

}
