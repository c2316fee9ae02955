/*
 * Adapts a unified native ad SDK to the AdViewAdapter callback flow. load registers the class
 * under "gdt_native" only when NativeUnifiedAD can be found. initAdapter reads the key suffix, the
 * context and the ad count from the model, and handle asks the SDK for that many ads. The SDK
 * answers through this object as its listener: onNoAD reports a failure, while onADLoaded reports
 * receipt and then hands back a list of NativeAdModel built by toNativeInfoList. initAdapter must
 * run before handle, because the ad object is built from the fields it sets on the first call.
 */
package com.tortelix.jhsdk.natives2;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.model.natives.NativeAdModel;
import com.tortelix.jhsdk.natives.AdGdtNativeAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdGdtNative2Adapter extends AdViewAdapter implements NativeADUnifiedListener {

    /**
     * Number of ads requested per load, taken from the model in initAdapter and passed unchanged
     * to loadData.
     */
    private int count;
    private String key;
    private Context mContext;
    private NativeUnifiedAD nativeAD;

    private static String AdType() {
        return "gdt";
    }

    /**
     * Class.forName either returns the class or throws, so registration happens only when the SDK
     * is on the classpath; otherwise the exception is printed and the type stays unregistered.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class<?> clazz = Class.forName("com.qq.e.ads.nativ.NativeUnifiedAD");
            if (clazz != null) {
                registry.registerClass(AdType() + "_native",
                        AdGdtNative2Adapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAdapter(AdViewManager adViewManager, AdModel adModel) {
        super.initAdapter(adViewManager, adModel);
        this.key = this.adModel.getKeySuffix();
        // The context is looked up by the key suffix, so the key must be assigned first.
        mContext = adViewManager.getAdRationContext(key);
        count = this.adModel.getCount();
    }

    @Override
    public void handle() {
        // The ad object is created once and reused; pid and sid are read only at creation, so
        // later handle calls just reapply the options and load again.
        if (nativeAD == null)
            nativeAD = new NativeUnifiedAD(mContext, adModel.getPid(), adModel.getSid(), this);
        // Download confirmation is turned off and the maximum video duration is set to 60 before
        // every load.
        nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        nativeAD.setMaxVideoDuration(60);
        nativeAD.loadData(count);
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i(AdGdtNativeAdapter.class.getName(), "onNoAD==" + adError.getErrorCode() + "msg===" + adError.getErrorMsg() + " key==" + key);
        // Failure reporting is wrapped so an exception from the base class does not escape into
        // the SDK callback.
        try {
            onAdFailed(key, adModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one NativeAdModel per SDK item, keeping the item as origin and copying title, icon,
     * image, image list, description and app flag. If any step throws, the whole result becomes
     * null rather than a partial list, and onADLoaded forwards that null.
     */
    private List toNativeInfoList(List<NativeUnifiedADData> nativeUnifiedADDataList){
        List lst = new ArrayList();
        try {
            for (NativeUnifiedADData data : nativeUnifiedADDataList) {
                NativeAdModel mnai = new NativeAdModel();
                mnai.setAdModel(adModel);
                mnai.setOrigin(data);
                mnai.setTitle(data.getTitle());
                mnai.setIconUrl(data.getIconUrl());
                mnai.setImageUrl(data.getImgUrl());
                mnai.setMultiPicUrls(data.getImgList());
                mnai.setDescription(data.getDesc());
                mnai.setApp(data.isAppAd());

                // pattern 2: video, pattern 3: three images, anything else: single image
                if (data.getAdPatternType() == 2) {
                    // Video items get type 5 and a full-width MediaView bound with muted autoplay;
                    // for example a list with one pattern-2 item and one pattern-1 item yields
                    // types 5 and 4, and only the first carries a video view.
                    mnai.setAdType(5);

                    final MediaView mediaView = new MediaView(mContext);
                    mediaView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                    // Every media listener callback is empty, so video progress and video errors
                    // are not forwarded to the manager.
                    data.bindMediaView(mediaView, new VideoOption.Builder()
                                    .setAutoPlayMuted(true)
                                    .setAutoPlayPolicy(0)
                                    .build(),
                            new NativeADMediaListener() {
                                @Override
                                public void onVideoInit() {

                                }

                                @Override
                                public void onVideoLoading() {

                                }

                                @Override
                                public void onVideoReady() {

                                }

                                @Override
                                public void onVideoLoaded(int videoDuration) {

                                }

                                @Override
                                public void onVideoStart() {

                                }

                                @Override
                                public void onVideoPause() {

                                }

                                @Override
                                public void onVideoResume() {

                                }

                                @Override
                                public void onVideoCompleted() {

                                }

                                @Override
                                public void onVideoError(AdError adError) {

                                }

                                @Override
                                public void onVideoStop() {

                                }

                                @Override
                                public void onVideoClicked() {

                                }
                            });
                    mnai.setVideoView(mediaView);

                } else if (data.getAdPatternType() == 3) {
                    mnai.setAdType(3);
                } else {
                    mnai.setAdType(4);
                }

                lst.add(mnai);
            }
        } catch (Exception e) {
            e.printStackTrace();
            lst = null;
        }
        return lst;
    }

    /**
     * Returns n only when it is 4, 8 or 16, and -1 for anything else; for example 8 gives 8 and 5
     * gives -1.
     */
    private int castNativeStatus(int n){
        if(n == 4 || n == 8 || n == 16)
            return n;
        return -1;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // Receipt is reported before the list is returned, so listeners see the received event
        // first.
        super.onAdRecieved(key, adModel);
        super.onAdReturned(key, adModel, toNativeInfoList(list));
    }

}
