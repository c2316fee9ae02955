/*
 * Drives a Baidu interstitial through the shared adapter lifecycle, with this adapter acting as
 * the h_2 listener for the g_2 ad object. initAdapter takes the Activity for the key and passes it
 * with the pid to b_2.a; handle then builds g_2 with the sid, registers this adapter and calls its
 * a(). The callbacks feed the base class's received, click, closed and failed reports. How an ad
 * reaches the screen depends on instlControlMode: when UNSPECIFIED it waits for showInstl or the
 * inherited isShow flag, otherwise onAdReady shows it at once into parentLayout, which callers
 * fetch through getContentView.
 */
package com.tortelix.jhsdk.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.mobads.b_2;
import com.baidu.mobads.g_2;
import com.baidu.mobads.h_2;
import com.tortelix.jhsdk.AdViewAdRegistry;
import com.tortelix.jhsdk.SDKConfiguration;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.utils.LogUtils;

public class AdBaiduInterAdapter extends AdViewAdapter implements h_2 {

    /**
     * Set when onAdReady fires and cleared once showInstl or the isShow path consumes it;
     * getContentView also reads it.
     */
    private boolean isRecieved=false;
    private String key;
    private Activity activity;
    private g_2 interAd;
    /**
     * Created lazily and only when instlControlMode is not UNSPECIFIED; show treats its first
     * child as a RelativeLayout whose first child is the WebView.
     */
    private RelativeLayout parentLayout = null;

    private static String AdType(){
        return "baidu";
    }

    public static void load(AdViewAdRegistry registry){
        try {
            Class baiduClass=Class.forName("com.baidu.mobads.h");
            if (baiduClass != null) {
                registry.registerClass(AdType() + "_instl", AdBaiduInterAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    //初始化adapter
    public void initAdapter(AdViewManager adViewManager,AdModel adModel){
        super.initAdapter(adViewManager,adModel);
        key=adModel.getKeySuffix();
        // initAdapter must run before handle, since handle builds g_2 on this Activity.
        activity = (Activity) adViewManager.getAdRationContext(key);
        b_2.a(activity,adModel.getPid());
    }

    public void handle(){
        // Each call replaces interAd with a new g_2 bound to this adapter, so its events arrive at
        // the h_2 overrides below.
        interAd = new g_2(activity, adModel.getSid());
        interAd.a(this);
        interAd.a();
    }

    @Override
    public void showInstl(Context context) {
        // A show request does nothing until an ad has been received; the flag is cleared first so
        // a repeated showInstl cannot show the same ad twice.
        if(isRecieved){
            isRecieved=false;
            // Outside UNSPECIFIED mode the layout is built here on the caller's context if
            // onAdReady has not already made it.
            if(AdViewManager.getConfiguration().instlControlMode != SDKConfiguration.InstlControlMode.UNSPECIFIED &&
                    null == this.parentLayout){
                this.parentLayout = new RelativeLayout(context);
            }
            show();
        }
        super.showInstl(context);
    }

    public void show(){
        try {
            interAd.a(activity);
            // In UNSPECIFIED mode display is reported right after the show call and the WebView
            // touch handling below is skipped.
            if(AdViewManager.getConfiguration().instlControlMode == SDKConfiguration.InstlControlMode.UNSPECIFIED){
                AdBaiduInterAdapter.super.onAdDisplyed(key,adModel);
                return;
            }
            if(null == this.parentLayout) return;

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // Expects the layout's first child to be a RelativeLayout holding the WebView at index
            // 0; a wrong type or missing child throws and is swallowed, leaving touches unhandled.
            RelativeLayout interstitialLayout = (RelativeLayout) this.parentLayout.getChildAt(0);
            WebView webView = (WebView) interstitialLayout.getChildAt(0);
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    LogUtils.i("reportImpressionAd");
                    // Returning true for ACTION_MOVE consumes drags before the WebView sees them;
                    // every other event is passed on. Every touch, moves included, writes the log
                    // line.
                    if(motionEvent.getAction()==MotionEvent.ACTION_MOVE){
                        return true;
                    }
                    return false;
                }
            });
        }catch (Exception e){
        }

    }

    /**
     * These two pass feedbackJson in the key position of the base report, where the SDK callbacks
     * pass key.
     */
    public void reportClick(String feedbackJson){
        try {
            AdBaiduInterAdapter.super.onAdClick(feedbackJson, adModel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void reportImpression(String feedbackJson){
        try {
            AdBaiduInterAdapter.super.onAdDisplyed(feedbackJson, adModel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View getContentView() {
        try {
            // Returns parentLayout while an ad is waiting or whenever the mode is UNSPECIFIED;
            // otherwise null.
            if(this.isRecieved || AdViewManager.getConfiguration().instlControlMode == SDKConfiguration.InstlControlMode.UNSPECIFIED){
                return this.parentLayout;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onAdReady() {
        try {
            LogUtils.i("onAdReady");
            this.isRecieved=true;
            AdBaiduInterAdapter.super.onAdRecieved(key, adModel);
            // Outside UNSPECIFIED mode isRecieved stays true after this immediate show, so
            // getContentView keeps returning the layout.
            if(AdViewManager.getConfiguration().instlControlMode != SDKConfiguration.InstlControlMode.UNSPECIFIED) {
                if (this.parentLayout == null) {
                    this.parentLayout = new RelativeLayout(activity);
                }
                show();
                LogUtils.i("You've setted USERCONTROL Mode,please care about onRecieved interface's result or handle getContentView() method");
                return;
            }
            // In UNSPECIFIED mode a show already asked for is honoured now and both flags are
            // cleared; otherwise the ad waits for showInstl.
            if(this.isShow){
                this.isRecieved=false;
                this.isShow=false;
                show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdPresent() {

    }

    @Override
    public void onAdClick(g_2 ad) {
        try {
            LogUtils.i("onAdClick");
            AdBaiduInterAdapter.super.onAdClick(key, adModel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAdDismissed() {
        try {
            LogUtils.i("onAdDismissed");
            AdBaiduInterAdapter.super.onAdClosed(key, adModel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailed(String s) {
        try {
            LogUtils.i("onAdFiled  "+s);
            // Each SDK failure is reported directly; unlike the tortelix adapters, no cnt is
            // raised.
            AdBaiduInterAdapter.super.onAdFailed(key, adModel);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
