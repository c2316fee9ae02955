/*
 * Adapts the com.baidu.mobad feeds SDK to the AdViewAdapter pipeline under the registry name
 * "baidu_native". initAdapter must run before handle, since it fills key and mContext, which
 * handle, both callbacks and the conversion all read. handle builds an a_2 request with this
 * object as its a_2.a_3 listener. The SDK answers through onNativeLoad or onNativeFail, which
 * report to the base class under the same key, and onNativeLoad turns each NativeResponse into a
 * NativeAdModel before handing the list on.
 */
package com.tortelix.jhsdk.natives;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.a_2;
import com.baidu.mobad.feeds.d;
import com.baidu.mobads.b_2;
import com.baidu.mobads.component.XNativeView;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.model.natives.NativeAdModel;
import com.tortelix.jhsdk.utils.LogUtils;
import com.tortelix.jhsdk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度Adapter
 */
public class AdBaiduNativeAdapter extends AdViewAdapter implements a_2.a_3 {

    private Context mContext;

    private String key;

    private static String AdType() {
        return "baidu";
    }

    public static void load(AdViewAdRegistry registry) {
        try {
            // When the SDK class is absent, Class.forName throws ClassNotFoundException, so
            // registration is skipped and only a stack trace is printed.
            if (Class.forName("com.baidu.mobad.feeds.a") != null) {
                registry.registerClass(AdType() + "_native", AdBaiduNativeAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handle() {
        // A fresh a_2 is built on every handle call, with the model's sid and this adapter as
        // callback.
        a_2 nativeAd = new a_2(mContext, adModel.getSid(), this);
        // Both values scale with screen density and the int cast drops any fraction: at density
        // 3.0, a and b receive 1920 and 1080; at 1.33, a receives 851.
        final d downloadAppConfirmPolicy = new d.a_2()
                .a((int) (640.0 * (ScreenUtils.getScreenDensity(mContext))))
                .b((int) (360.0 * (ScreenUtils.getScreenDensity(mContext))))
                .c(1)
                .a(false)
                .a();
        nativeAd.a(downloadAppConfirmPolicy);
    }

    /**
     * 需再次初始化保证SDK在使用之前进行过初始化
     * @param manager
     * @param adModel
     */
    @Override
    public void initAdapter(AdViewManager manager, AdModel adModel) {
        super.initAdapter(manager, adModel);
        // key identifies this request in every base-class callback, so it must be set before
        // handle runs.
        key = adModel.getKeySuffix();
        mContext = manager.getAdRationContext(key);
        // b_2.a gets the context and pid on every initAdapter, before handle builds any request.
        b_2.a(mContext, adModel.getPid());
    }

    @Override
    public void onNativeLoad(List<NativeResponse> nativeResponses) {
        try {
            // If conversion fails, toNativeInfoList returns null, and that null is what
            // onAdReturned receives.
            List nativeList = toNativeInfoList(nativeResponses);
            // Exceptions from either base-class call are only printed, so onAdRecieved is skipped
            // if onAdReturned throws.
            super.onAdReturned(key, adModel, nativeList);
            super.onAdRecieved(key, adModel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        // nativeErrorCode is read outside the try, so only the onAdFailed call is guarded.
        LogUtils.i("Baidu failure, ErrorCode="+nativeErrorCode.name());
        try {
            super.onAdFailed(key, adModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 百度融合
     * @param model
     * @return
     */
    private List toNativeInfoList(List<NativeResponse> model) {
        List<NativeAdModel> list = new ArrayList<>();
        try {
            for (NativeResponse tmp : model) {
                NativeAdModel nativeAdModel = new NativeAdModel();
                nativeAdModel.setAdModel(adModel);
                nativeAdModel.setOrigin(tmp);
                nativeAdModel.setTitle(tmp.a());
                nativeAdModel.setIconUrl(tmp.c());
                nativeAdModel.setImageUrl(tmp.d());
                nativeAdModel.setAdLogoUrl(tmp.e());
                nativeAdModel.setMultiPicUrls(tmp.h());
                nativeAdModel.setLogoUrl(tmp.f());
                nativeAdModel.setDescription(tmp.b());
                nativeAdModel.setApp(tmp.g());
                // setAdAvailable takes the result of tmp.a(mContext), so conversion needs the
                // mContext that initAdapter sets.
                nativeAdModel.setAdAvailable(tmp.a(mContext));

                // Ad type is 5 for VIDEO material, 3 when h() returns a non-empty list, and 4 when
                // d() is non-empty; otherwise setAdType is not called and the model keeps its
                // default.
                if (tmp.i() == NativeResponse.MaterialType.VIDEO) {
                    nativeAdModel.setAdType(5);

                    // For video items, an XNativeView that fills its parent is bound to the
                    // response and rendered at once, so the returned model already carries a
                    // rendered view.
                    XNativeView bv = new XNativeView(mContext);
                    bv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    bv.setNativeItem(tmp);

                    nativeAdModel.setVideoView(bv);
                    bv.render();
                } else if (tmp.h() != null && tmp.h().size() > 0) {
                    nativeAdModel.setAdType(3);
                } else if (!TextUtils.isEmpty(tmp.d())) {
                    nativeAdModel.setAdType(4);
                }
                list.add(nativeAdModel);
            }
        } catch (Exception e) {
            // An exception on any item discards the whole list: the caller gets null, not the
            // items converted so far.
            e.printStackTrace();
            return null;
        }

        return list;
    }
}
