/*
 * Adapts the com.sogou.feedads client to the AdViewAdapter pipeline under "sogou_native",
 * registering only when AdData resolves. initAdapter stores key, context and count and calls
 * AdClient.init. handle then builds a new AdClient from the model's pid, sid and template values
 * and requests count ads with this object as listener. Results are reported only from onComplete,
 * which converts the list, and failure only from onFail; onAllSuccess and onPartSuccess do
 * nothing.
 */
package com.tortelix.jhsdk.natives;

import android.app.Activity;
import android.content.Context;

import com.sogou.feedads.api.AdClient;
import com.sogou.feedads.api.AdData;
import com.sogou.feedads.api.AdMutiRequestListener;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.model.natives.NativeAdModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜狗Adapter
 */
public class AdSoGouNativeAdapter extends AdViewAdapter implements AdMutiRequestListener {

    private Context mContext;
    private int count;
    private String key;

    private static String AdType() {
        return "sogou";
    }

    private AdClient adClient;

    public static void load(AdViewAdRegistry registry) {
        try {
            if (Class.forName("com.sogou.feedads.api.AdData") != null) {
                registry.registerClass(AdType() + "_native", AdSoGouNativeAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }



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
        mContext = manager.getAdRationContext(key);
        count = adModel.getCount();
        AdClient.init(mContext);
    }


    @Override
    public void handle() {
        // A new client is built on each handle call and replaces the field, and toNativeInfoList
        // later stores that client on every model.
        adClient = AdClient.newClient(mContext.getApplicationContext())
                .pid(adModel.getPid())
                .mid(adModel.getSid())
                .addAdTemplate(adModel.getT(), adModel.getW(), adModel.getH())
                .create();
        // The context is cast to Activity, so unless the ration context for this key is an
        // Activity, a ClassCastException is thrown here.
        adClient.with((Activity) mContext).getAd(count, this);
    }

    @Override
    public void onAllSuccess(List<AdData> arg0) {

    }

    @Override
    public void onPartSuccess(List<AdData> arg0) {

    }

    @Override
    public void onFail(Exception arg0) {
        try {
            onAdFailed(key, adModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(List<AdData> arg0) {
        // onComplete is the only success path, and onAdRecieved runs before onAdReturned.
        super.onAdRecieved(key, adModel);
        super.onAdReturned(key, adModel, toNativeInfoList(arg0));
    }

    /**
     * SOGou
     *
     * @param model
     * @return
     */
    private List toNativeInfoList(List<AdData> model) {
        List<NativeAdModel> list = new ArrayList<>();
        try {
            for (AdData tmp : model) {
                NativeAdModel nativeAdModel = new NativeAdModel();
                nativeAdModel.setAdModel(adModel);
                nativeAdModel.setOrigin(tmp);
                nativeAdModel.setAdClient(adClient);//记得设置adClient
                nativeAdModel.setTitle(tmp.getTitle());
                // No icon is taken from AdData; the icon URL is set to null explicitly.
                nativeAdModel.setIconUrl(null);
                // The first image becomes the main image; an empty image array throws here, which
                // makes the method return null for the whole list.
                nativeAdModel.setImageUrl(tmp.getImglist()[0]);
                nativeAdModel.setDescription(tmp.getClient());
                nativeAdModel.setMultiPicUrls(Arrays.asList(tmp.getImglist()));
                // Three or more images give type 3 and fewer give 4; for example, 2 images yield
                // 4.
                if (tmp.getImglist().length >= 3) {
                    nativeAdModel.setAdType(3);
                } else {
                    nativeAdModel.setAdType(4);
                }
                // Every item is marked as not an app.
                nativeAdModel.setApp(false);
                list.add(nativeAdModel);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
