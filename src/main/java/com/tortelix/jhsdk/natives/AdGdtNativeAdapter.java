/*
 * Adapts the com.qq.e NativeMediaAD SDK to the AdViewAdapter pipeline under "gdt_native",
 * registering only if com.qq.e.ads.nativ.NativeAD resolves. initAdapter stores key, context and
 * the requested count and must run before handle. handle creates one NativeMediaAD lazily, reuses
 * it on later calls and asks it for count ads. The SDK calls back into this listener: onADLoaded
 * converts the data into NativeAdModel items, onNoAD and onADError report failure, and
 * onADStatusChanged forwards app status, while the exposure, click and video-loaded callbacks do
 * nothing.
 */
package com.tortelix.jhsdk.natives;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.model.natives.NativeAdModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通Adapter
 */
public class AdGdtNativeAdapter extends AdViewAdapter implements NativeMediaAD.NativeMediaADListener {

    private Context mContext;
    private String key;
    private NativeMediaAD nativeAD;
    private int count;


    private static String AdType() {
        return "gdt";
    }

    public static void load(AdViewAdRegistry registry) {
        try {
            if (Class.forName("com.qq.e.ads.nativ.NativeAD") != null) {
                registry.registerClass(AdType() + "_native", AdGdtNativeAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initAdapter(AdViewManager manager, AdModel adModel) {
        super.initAdapter(manager, adModel);
        key = adModel.getKeySuffix();
        mContext = manager.getAdRationContext(key);
        // count is read once here and used by every later loadAD call.
        count = adModel.getCount();
    }


    @Override
    public void handle() {
        // The NativeMediaAD is built with the pid and sid seen on the first call; later handle
        // calls reuse it even if adModel has changed.
        if (nativeAD == null) nativeAD = new NativeMediaAD(mContext, adModel.getPid(), adModel.getSid(), this);
        nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        nativeAD.loadAD(count);
    }

    /**
     * 无广告时的回调
     * @param adError
     */
    @Override
    public void onNoAD(AdError adError) {
        // adError is read outside the try, so only onAdFailed is guarded.
        Log.i(AdGdtNativeAdapter.class.getName(), "onNoAD==" + adError.getErrorCode() + "msg===" + adError.getErrorMsg() + " key==" + key);
        try {
            onAdFailed(key, adModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广点通
     * @param model
     * @return
     */
    private List toNativeInfoList(List<NativeMediaADData> model) {
        List<NativeAdModel> list = new ArrayList<>();
        try {
            for (NativeMediaADData tmp : model) {
                NativeAdModel nativeAdModel = new NativeAdModel();
                nativeAdModel.setAdModel(adModel);
                nativeAdModel.setOrigin(tmp);
                nativeAdModel.setTitle(tmp.getTitle());
                nativeAdModel.setIconUrl(tmp.getIconUrl());
                nativeAdModel.setImageUrl(tmp.getImgUrl());
                nativeAdModel.setMultiPicUrls(tmp.getImgList());
                nativeAdModel.setDescription(tmp.getDesc());
                nativeAdModel.setApp(tmp.isAPP());
                // Pattern type 2 becomes ad type 5 with a video view, 3 stays 3, and any other
                // value, for example 1, becomes 4.
                if (tmp.getAdPatternType() == 2) {
                    nativeAdModel.setAdType(5);
                    // 预加载广告视频
                    tmp.preLoadVideo();
                    // The MediaView matches its parent's width and wraps its height; bindView
                    // attaches this item to it, and the view travels with the model.
                    MediaView view = new MediaView(mContext);
                    view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    tmp.bindView(view, false);
                    nativeAdModel.setVideoView(view);
                } else if (tmp.getAdPatternType() == 3) {
                    nativeAdModel.setAdType(3);
                } else {
                    nativeAdModel.setAdType(4);
                }
                list.add(nativeAdModel);
            }
            return list;
        } catch (Exception e) {
            // One failing item makes the whole result null rather than a partial list.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passes 4, 8 and 16 through unchanged and maps every other status to -1; for example, 2 gives
     * -1.
     */
    private int castNativeStatus(int appStatus) {
        switch (appStatus) {
            case 4:
                return 4;
            case 8:
                return 8;
            case 16:
                return 16;
            default:
                return -1;
        }
    }

    /**
     * 广告加载回调
     * @param adList 广告的原生数据对象
     */
    @Override
    public void onADLoaded(List<NativeMediaADData> adList) {
        // onAdRecieved runs before onAdReturned and neither call is wrapped in a try, so a
        // base-class exception reaches the caller of this callback; a null list from a failed
        // conversion is passed on.
        super.onAdRecieved(key, adModel);
        super.onAdReturned(key, adModel, toNativeInfoList(adList));
    }

    @Override
    public void onADVideoLoaded(NativeMediaADData nativeMediaADData) {

    }

    /**
     * 广告曝光回调
     * @param nativeMediaADData 广告的原生数据对象
     */
    @Override
    public void onADExposure(NativeMediaADData nativeMediaADData) {
    }

    /**
     * 广告点击回调
     * @param nativeMediaADData 广告的原生数据对象
     */
    @Override
    public void onADClicked(NativeMediaADData nativeMediaADData) {
    }

    /**
     * 原生广告应用类广告状态变化回调
     * @param nativeMediaADData 广告的原生数据对象
     */
    @Override
    public void onADStatusChanged(NativeMediaADData nativeMediaADData) {
        // The status is read and mapped outside the try; exceptions from onAdStatusChanged are
        // swallowed without logging.
        int castNativeStatus = castNativeStatus(nativeMediaADData.getAPPStatus());
        try {
            onAdStatusChanged(key, adModel, castNativeStatus);
        } catch (Exception ignored) {
        }
    }

    /**
     * 广告加载失败回调
     * @param nativeMediaADData 广告的原生数据对象
     * @param adError 加载失败原因
     */
    @Override
    public void onADError(NativeMediaADData nativeMediaADData, AdError adError) {
        // 如果有错误信息，表示请求广告失败
        try {
            // The log line is inside the try, so an exception while building it skips onAdFailed.
            Log.i(AdGdtNativeAdapter.class.getName(), "onADError==" + adError.getErrorCode() + "msg===" + adError.getErrorMsg() + " key==" + key);
            onAdFailed(key, adModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
