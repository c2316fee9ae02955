/*
 * Fetches interstitial ads from the ad server, keeps one view per returned ad in a queue, and
 * shows them one at a time in a shared dialog. loadAd posts an asynchronous request with this
 * object as the callback. onRequestComplete parses the reply, builds and queues a view for each ad
 * that has an image URL, and notifies the listener. showAd takes the head of the queue, topping it
 * up when one or none remain, then shows the view, sends show reports and attaches a click
 * listener. That listener reports the first click and then opens a URL, dialer, SMS, mail,
 * download or app according to the ad's action type. Inherited fields such as isLoad,
 * requestFileCnt, cnt and responseModel carry state between these calls.
 */
package com.calroza.adsdk.view.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Keep;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calroza.adsdk.constant.Constant;
import com.calroza.adsdk.imageload.ImageLoader;
import com.calroza.adsdk.listener.OnAdListener;
import com.calroza.adsdk.model.ADModel;
import com.calroza.adsdk.model.ADRequestModel;
import com.calroza.adsdk.model.GdtModel;
import com.calroza.adsdk.model.Location;
import com.calroza.adsdk.model.MoModel;
import com.calroza.adsdk.utils.DeviceUtils;
import com.calroza.adsdk.utils.DownUtil;
import com.calroza.adsdk.utils.HttpUtils;
import com.calroza.adsdk.utils.JSONUtils;
import com.calroza.adsdk.utils.LogUtils;
import com.calroza.adsdk.utils.RequestParamUtils;
import com.calroza.adsdk.utils.Utils;
import com.calroza.adsdk.view.AdActivity;
import com.calroza.adsdk.view.AdManager;
import com.ellelor.lnkfun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InterstitialAdManager extends AdManager implements HttpUtils.CallBack {
    /**
     * Views built from earlier responses and waiting to be shown; onRequestComplete appends to it
     * and takeNextAdView removes from the front.
     */
    private List<InterstitialAdView> pendingAds = new ArrayList<>();
    private Dialog dialog;
    /**
     * Latest touch on an ad image, written by the touch listener and put into click URLs; one
     * instance serves every ad this manager shows, so old values stay until they are overwritten.
     */
    private Location touchLocation = new Location();

    public InterstitialAdManager(Context context, String adverId) {
        super(context);
        mContext = context;
        this.adverId = adverId;
    }

    /**
     * Created once and reused for every ad; touching outside does not dismiss it, so the close
     * listener set in showAd is the close path wired here.
     */
    private Dialog getDialog() {
        if (dialog == null) {
            dialog = new Dialog(mContext, android.R.style.Theme_Holo_Dialog_NoActionBar);
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    @Override
    protected ADRequestModel getRequestModel() {
        // Built on first use and cached, so later calls return the same model.
        if (requestModel == null) {
            requestModel = new ADRequestModel(mContext, adverId, getPid(), 2, 0);
        }
        return requestModel;
    }

    public void loadAd() {
        try {
            // isLoad guards against overlapping requests; onRequestComplete clears it when a reply
            // arrives.
            if (!isLoad) {
                isLoad = true;
                // Reached once requestFileCnt hits ten through the ad-less branch, which raises
                // the count without setting isLoad; the empty-reply branch sets isLoad at ten, so
                // loadAd then returns at the guard above without calling the listener.
                if (requestFileCnt >= 10) {
                    if (null != onAdListener) {
                        onAdListener.onFailure("interstitial ad load fail");
                    }
                    return;
                }
                // cnt, which counts parsed replies, is sent as the request counter.
                Map<String, Object> param = RequestParamUtils.getParams(getRequestModel(), null, Constant.REQUEST_TYPE.INIT_AD, cnt);
                if (null != onAdListener) {
                    onAdListener.onRequest();
                }
                LogUtils.i(param);
                HttpUtils.doPostAsyn("http://ga.a.adserver.example/", param, this);
            }
        } catch (Exception e) {
            // If building or sending the request throws, the error is only printed, and isLoad
            // stays true, so later calls start no new request.
            e.printStackTrace();
        }
    }

    /**
     * Starts a prefetch when one or no ads remain, so a request is usually in flight before the
     * queue runs dry; the load is asynchronous, so an empty queue still returns null on this call.
     * Example: with two queued, nothing loads and one is taken; the next call loads and returns
     * the last one.
     */
    private InterstitialAdView takeNextAdView() {
        if (pendingAds.size() <= 1) {
            loadAd();
        }
        if (pendingAds.size() == 0) return null;
        InterstitialAdView ad = pendingAds.get(0);
        pendingAds.remove(ad);
        return ad;
    }

    @Override
    public void onRequestComplete(String result) {
        // Cleared first so the retry below and later loadAd calls can send again.
        isLoad = false;
        LogUtils.i("请求返回参数====" + result);
        // The replies "1" to "4" are reported as error codes; they do not count toward the failure
        // limit and are not retried.
        if ("1".equals(result) || "2".equals(result) || "3".equals(result) || "4".equals(result)) {
            if (null != onAdListener) {
                onAdListener.onFailure("error code " + result);
            }
        } else if (TextUtils.isEmpty(result)) {
            // An empty or null reply counts toward the limit of ten and retries at once; at the
            // tenth, isLoad is set so the retry returns at the guard.
            requestFileCnt++;
            if (requestFileCnt >= 10) {
                isLoad = true;
            }
            loadAd();
        } else {
            // Every other reply is parsed, and cnt rises even when parsing yields no ads.
            cnt++;
            responseModel = JSONUtils.getModelByJson(result);
            if (null != responseModel && null != responseModel.getAl() && responseModel.getAl().size() > 0) {
                for (ADModel adModel : responseModel.getAl()) {
                    InterstitialAdView interstitialAdView = new InterstitialAdView(mContext);
                    ImageView imageView = interstitialAdView.getAdimageView();
                    // The ad model is stored on the image view with this resource id as the tag
                    // key; showAd and adClickListener read it back from the view.
                    imageView.setTag(R.bool.abc_action_bar_embed_tabs_pre_jb, adModel);
                    // A view is built for an ad without an image URL, but it is not queued, so
                    // that ad is never shown.
                    if (!TextUtils.isEmpty(adModel.getPi())) {
                        String group = adModel.getPi();
                        ImageLoader.getInstance().loadImage(group, imageView, true);
                        pendingAds.add(interstitialAdView);
                    }
                }
                // onSuccess fires whenever the list is non-empty, even if no ad had an image and
                // nothing was queued.
                if (null != onAdListener) {
                    onAdListener.onSuccess();
                }
            } else {
                requestFileCnt++;
                if (null != onAdListener) {
                    onAdListener.onFailure("interstitial ad is null");
                }
            }
        }
    }

    public void showAd() {
        final InterstitialAdView interstitialAdView = takeNextAdView();
        // Nothing is shown and the listener is not told when the queue is empty.
        if (null == interstitialAdView) return;
        getDialog().setContentView(interstitialAdView);
        final ImageView imageView = interstitialAdView.getAdimageView();
        imageView.setOnClickListener(adClickListener);
        // Returns false so the touch still reaches the click listener; down is stored in
        // view-local coordinates, while up uses screen coordinates.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        touchLocation.down_x = event.getX();
                        touchLocation.down_y = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchLocation.up_x = event.getRawX();
                        touchLocation.up_y = event.getRawY();
                        break;
                }
                return false;
            }
        });
        // The ad view's other image dismisses the dialog and reports onClose, but only while the
        // dialog is showing.
        interstitialAdView.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (null != getDialog() && getDialog().isShowing()) {
                        getDialog().dismiss();
                        if (null != onAdListener) {
                            onAdListener.onClose();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            getDialog().show();
            final ADModel adModel = (ADModel) imageView.getTag(R.bool.abc_action_bar_embed_tabs_pre_jb);
            // Sends the show report with responseModel.getT(), then requests each monitor's show
            // URL; none of these requests has a callback.
            Map<String, Object> param = RequestParamUtils.getParams(getRequestModel(), adModel, Constant.REQUEST_TYPE.SHOW_REPORT_AD, responseModel.getT());
            LogUtils.i("logo========" + adModel.getAlogo());
            ImageLoader.getInstance().loadImage(adModel.getAtext(), interstitialAdView.getAdIcon(), true);
            ImageLoader.getInstance().loadImage(adModel.getAlogo(), interstitialAdView.getIcon(), true);
            HttpUtils.doGetAsyn("http://s.r.adserver.example/", param, null);
            if (null != adModel.getMo() && adModel.getMo().size() > 0) {
                for (MoModel moModel : adModel.getMo()) {
                    if (!TextUtils.isEmpty(moModel.getS())) {
                        HttpUtils.doGetAsyn(moModel.getS(), null, null);
                    }
                }
            }
            if (null != onAdListener) {
                onAdListener.onShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener is shared by every shown ad; it reads the ad model from the clicked view's tag,
     * so it relies on the tag set in onRequestComplete.
     */
    View.OnClickListener adClickListener = new View.OnClickListener() {
        @Keep
        @Override
        public void onClick(View v) {
            final ADModel adModel = (ADModel) v.getTag(R.bool.abc_action_bar_embed_tabs_pre_jb);
            // isClick makes the click report and monitor URLs fire once per ad model, while the
            // action below runs on every click.
            if (!adModel.isClick()) {
                adModel.setClick(true);
                Map<String, Object> param = RequestParamUtils.getParams(getRequestModel(), adModel, Constant.REQUEST_TYPE.CLICK_REPORT_AD, responseModel.getT());
                HttpUtils.doGetAsyn("http://c.r.adserver.example/", param, null);
                if (null != adModel.getMo() && adModel.getMo().size() > 0) {
                    for (MoModel moModel : adModel.getMo()) {
                        if (!TextUtils.isEmpty(moModel.getC())) {
                            HttpUtils.doGetAsyn(moModel.getC(), null, null);
                        }
                    }
                }
            }
            final int type = adModel.getA();
            if (onAdListener != null) {
                onAdListener.onClick(type);
            }
            LogUtils.i(">>>>>>>>>>>>>>type===" + type);
            Intent intentm = null;
            switch (type) {
                // 打开URL
                case 1:
                    // For union "gdt", the placeholders in the click URL are replaced with touch
                    // coordinates, and a zero coordinate is sent as -999. Example: a down touch at
                    // (0, 42.5) gives "-999.0" and "42.5". The result is saved back into the
                    // model, so a later click finds no placeholders.
                    if ("gdt".equals(adModel.getUnion())) {
                        adModel.setCu(
                                adModel.getCu()
                                        .replace("[down_x]", Float.valueOf(touchLocation.down_x == 0 ? -999 : touchLocation.down_x) + "")
                                        .replace("[down_y]", Float.valueOf(touchLocation.down_y == 0 ? -999 : touchLocation.down_y) + "")
                                        .replace("[up_x]", Float.valueOf(touchLocation.up_x == 0 ? -999 : touchLocation.up_x) + "")
                                        .replace("[up_y]", Float.valueOf(touchLocation.up_y == 0 ? -999 : touchLocation.up_y) + ""));
                    }
                    if (adModel.getWb() == 1) {
                        intentm = new Intent(mContext, AdActivity.class);
                        intentm.putExtra("URL", adModel.getCu());
                    } else {
                        if (!adModel.getCu().startsWith("http://") && !adModel.getCu().startsWith("https://")) {
                            intentm = new Intent("android.intent.action.VIEW", Uri.parse("http://" + adModel.getCu()));
                        } else {
                            intentm = new Intent("android.intent.action.VIEW", Uri.parse(adModel.getCu()));
                        }
                    }
                    break;
                // 拨打电话
                case 2:
                    // ACTION_CALL dials directly and needs the call permission; without it
                    // startActivity throws, and the catch below prints the error.
                    intentm = new Intent("android.intent.action.CALL", Uri.parse("tel:" + adModel.getPh()));
                    break;
                // 发送短信
                case 3:
                    intentm = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + adModel.getPh()));
                    intentm.putExtra("sms_body", adModel.getMe());
                    break;
                // 发送邮件
                case 4:
                    intentm = new Intent(android.content.Intent.ACTION_SENDTO);
                    // getEm is used as the whole URI, so it must already carry its own scheme.
                    intentm.setData(Uri.parse(adModel.getEm()));
                    intentm.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                    intentm.putExtra(android.content.Intent.EXTRA_TEXT, adModel.getMe());
                    break;
                // 下载APK
                case 5:
                    // An app that is already installed is opened instead of downloaded.
                    if (!DeviceUtils.isInstalled(mContext, adModel.getPn())) {
                        // With union "gdt" and no click id yet, the click URL is requested first
                        // to get the real download link and click id. The download service starts
                        // only in the callback, and only when ret is 0, and the method returns
                        // here without starting an activity. When a click id is already present,
                        // the download starts straight away.
                        if ("gdt".equals(adModel.getUnion()) && TextUtils.isEmpty(adModel.getGdtclickid())) {
                            adModel.setCu(
                                    adModel.getCu()
                                            .replace("[down_x]", Float.valueOf(touchLocation.down_x == 0 ? -999 : touchLocation.down_x) + "")
                                            .replace("[down_y]", Float.valueOf(touchLocation.down_y == 0 ? -999 : touchLocation.down_y) + "")
                                            .replace("[up_x]", Float.valueOf(touchLocation.up_x == 0 ? -999 : touchLocation.up_x) + "")
                                            .replace("[up_y]", Float.valueOf(touchLocation.up_y == 0 ? -999 : touchLocation.up_y) + ""));
                            HttpUtils.doGetAsyn(adModel.getCu(), null, new HttpUtils.CallBack() {
                                @Override
                                public void onRequestComplete(String result) {
                                    LogUtils.i("DownUtils", "result====" + result);
                                    GdtModel gdtModel = JSONUtils.getGdtModel(result);
                                    if (gdtModel.ret == 0) {
                                        LogUtils.i("DownUtils", "dstlink===" + gdtModel.data.dstlink);
                                        adModel.setCu(gdtModel.data.dstlink);
                                        adModel.setGdtclickid(gdtModel.data.clickid);
                                        if (null != adModel.getMo() && adModel.getMo().size() > 0) {
                                            for (MoModel moModel : adModel.getMo()) {
                                                if (!TextUtils.isEmpty(moModel.getDl())) {
                                                    // Each monitor's download-start URL is requested
                                                    // with the click id put in place of [clickid].
                                                    HttpUtils.doGetAsyn(JSONUtils.getDownLink(moModel.getDl()).download_start.replace("[clickid]", adModel.getGdtclickid()), null, null);
                                                }
                                            }
                                        }
                                        // DownUtil is started as a service, with the ad model
                                        // passed as a parcelable under "AL".
                                        Intent intent = new Intent(mContext, DownUtil.class);
                                        Bundle b = new Bundle();
                                        b.putParcelable("AL", adModel);
                                        intent.putExtras(b);
                                        mContext.startService(intent);
                                    }

                                }
                            });
                            return;
                        }
                        Intent intent = new Intent(mContext, DownUtil.class);
                        Bundle b = new Bundle();
                        b.putParcelable("AL", adModel);

                        intent.putExtras(b);
                        mContext.startService(intent);
                    } else {
                        Utils.openApp(mContext, adModel.getPn());
                    }
                    break;
                case 6:
                    intentm = new Intent("android.intent.action.VIEW", Uri.parse(adModel.getCu()));
                    break;
                default:
                    break;
            }
            // Only the URL, call, SMS, mail and type-6 branches set intentm; the download and
            // open-app paths leave it null and start nothing here.
            if (intentm != null) {
                try {
                    mContext.startActivity(intentm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Assigns the listener that every load, show, click and close callback in this class checks
     * for null before calling.
     */
    public void setOnAdListener(OnAdListener onAdListener) {
        this.onAdListener = onAdListener;
    }
}
