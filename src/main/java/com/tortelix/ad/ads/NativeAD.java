/*
 * Requests native ads and hands them to the caller as a list of NativeADEntity wrappers, then lets
 * the caller report impressions and clicks for each entity. requestSplash builds a fresh manager
 * and asks for ads. On success, the manager's queue is drained into the list passed to the
 * NativeADLintener.
 */
package com.tortelix.ad.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.tortelix.ad.interf.AdInnerListener;
import com.tortelix.ad.model.ADEntity;
import com.tortelix.ad.model.NativeADEntity;
import com.tortelix.ad.util.AdClickUtil;
import com.tortelix.ad.util.ReportUtil;
import com.tortelix.ad.util.YGAdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class NativeAD {

    private Context mContext;
    private NativeADLintener nativeADLintener;
    private YGAdManager ygAdManager;

    public NativeAD(Context context) {
        mContext = context.getApplicationContext();
        // The manager gets the context as passed, while mContext keeps the application context.
        ygAdManager = new YGAdManager(context, innerListener, null, YGAdManager.AD_TYPE.NATIVE);
    }

    /**
     * Field initializers run before the constructor body, so innerListener is already set when the
     * constructor passes it to the manager.
     */
    private final AdInnerListener innerListener = new AdInnerListener() {
        @Override
        public void onRequestSuccess() {
            // Without a listener, the queue is left undrained.
            if (nativeADLintener != null) {
                Queue<ADEntity> queue = getYGAdManager().getAdEntityes();
                List<NativeADEntity> list = new ArrayList<>();
                while (!queue.isEmpty()) {
                    ADEntity entity = queue.poll();
                    list.add(new NativeADEntity(entity, NativeAD.this));
                }
                nativeADLintener.onSuccess(list);
            }

        }

        @Override
        public void onAdFailure(String msg) {
            if (nativeADLintener != null) nativeADLintener.onAdFailure(msg);
        }

        @Override
        public void onAdReady(FrameLayout adView, ADEntity adEntity, int width, int height) {
        }

        @Override
        public void onAdClick() {
        }
    };

    private YGAdManager getYGAdManager() {
        if (ygAdManager == null) {
            ygAdManager = new YGAdManager(mContext, innerListener, null, YGAdManager.AD_TYPE.NATIVE);
        }
        return ygAdManager;
    }

    /**
     * Each call replaces the manager with a new one of NATIVE type.
     */
    public void requestSplash(String appid, String adslot_id, NativeADLintener lintener) {
        this.nativeADLintener = lintener;
        ygAdManager = new YGAdManager(mContext, innerListener, null, YGAdManager.AD_TYPE.NATIVE);
        ygAdManager.requestAd(appid, adslot_id);
    }

    public void recordImpression(ADEntity entity) {
        // The flag limits the impression report to one per entity.
        if (!entity.isAdIsShow()) {
            entity.setAdIsShow(true);
            ReportUtil.reprot(entity.report_impress);
        }
    }

    public void handleClick(ADEntity entity, Location location) {
        // The deep-link flags are static and are reset so results from an earlier click do not
        // carry over.
        AdClickUtil.deeplinkfail = false;
        AdClickUtil.deeplinksuccess = false;
        // Forwards the press and release coordinates taken from the Location.
        AdClickUtil.onAdClick(mContext, entity, location.down_x, location.down_y, location.up_x, location.up_y);
    }
}
