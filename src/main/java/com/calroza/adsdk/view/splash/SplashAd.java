/*
 * Loads one splash ad, shows it full-size in the host container, runs a six-second skip countdown
 * and handles its impression, click and close. The constructor builds a hidden SplashAdView and
 * posts the ad request at once; onRequestComplete either counts a failure or fills the view from
 * the first ADModel, keeps that model as a view tag and adds the view to the container. The view
 * calls back onAdDisplay, onAdClick and onAdClose; display shows the view and starts the timer.
 * Timer finish and close both pass through adClosed, so onClose reaches the listener at most once.
 * Show and click reports are sent once per model, but the click action repeats on every click.
 */
package com.calroza.adsdk.view.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.Map;

public class SplashAd extends AdManager implements HttpUtils.CallBack,
		SplashAdView.SplashAdCloseListener {
	private SplashAdView splashAdView;
	private ViewGroup container;
	/**
	 * Created after loadAd returns; it is only started from onAdDisplay.
	 */
	private SkipCountdownTimer countdownTimer;
	/**
	 * Set by whichever comes first, a close from the view or the timer finishing, so the second
	 * source is ignored.
	 */
	private boolean adClosed = false;

	public SplashAd(Context context, ViewGroup container, String adverId) {
		super(context);
		// 初始化参数
		splashAdView = new SplashAdView(context);
		splashAdView.setSplashAdCloseListener(this);
		this.adverId = adverId;
		this.container = container;
		loadAd();
		// Runs 6000 ms with a tick each 1000 ms; each tick shows whole seconds left.
		countdownTimer = new SkipCountdownTimer(6 * 1000, 1 * 1000);
		// Kept hidden until the view reports display through onAdDisplay.
		splashAdView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected ADRequestModel getRequestModel() {
		if (requestModel == null) {
			// Built once and reused by the load request and by the show and click reports; the 6
			// and 0 are passed to ADRequestModel as they stand.
			requestModel = new ADRequestModel(mContext, adverId, getPid(),
					6, 0);
		}
		return requestModel;
	}

	/** 加载广告 */
	private void loadAd() {
		try {
			// isLoad blocks a second request until onRequestComplete clears it.
			if (!isLoad) {
				isLoad = true;
				// After 10 counted failures, no more requests are sent; the listener gets a
				// failure instead.
				if (requestFileCnt >= 10) {
					if (onAdListener != null)
						onAdListener.onFailure("splash ad is null");
				} else {
					Map<String, Object> params = RequestParamUtils
							.getParams(getRequestModel(), null,
									Constant.REQUEST_TYPE.INIT_AD, cnt);
					if (onAdListener != null)
						onAdListener.onRequest();
					LogUtils.i(params);
					// Posted asynchronously; the reply comes back to this object's
					// onRequestComplete.
					HttpUtils.doPostAsyn("http://ga.a.adserver.example/", params, this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestComplete(String result) {
		try {
			isLoad = false;
			// These four exact strings count as server errors; any other reply is parsed as JSON.
			if ("1".equals(result) || "2".equals(result)
					|| "3".equals(result) || "4".equals(result)) {
				requestFileCnt++;
				if (onAdListener != null)
					onAdListener.onFailure("error code " + result);
			} else {
				cnt++;
				LogUtils.i("reslut=======" + result);
				responseModel = JSONUtils.getModelByJson(result);
				if (responseModel == null) {
					requestFileCnt++;
					if (onAdListener != null)
						onAdListener.onFailure("splash ad is null");
				} else if (responseModel.getAl() != null
						&& responseModel.getAl().size() != 0
						&& !TextUtils.isEmpty(responseModel.getAl().get(0)
								.getPi())) {
					ADModel adModel = responseModel.getAl().get(0);
					splashAdView.setAdContent(adModel.getPi());
					ImageLoader.getInstance().loadImage(adModel.getAlogo(),
							splashAdView.getLogo(), true);
					ImageLoader.getInstance().loadImage(adModel.getAtext(),
							splashAdView.getIvAd(), true);
					// The model is stored on the view under a resource id so the display and click
					// callbacks can read it back.
					splashAdView.setTag(R.bool.abc_action_bar_embed_tabs_pre_jb, adModel);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					container.addView(splashAdView, params);
				} else {
					requestFileCnt++;
					if (onAdListener != null)
						onAdListener.onFailure("splash ad is null");
				}

			}
		} catch (Exception e) {
			// A parse or view error also counts toward the limit of 10 failures.
			requestFileCnt++;
			if (onAdListener != null)
				onAdListener.onFailure(e.getMessage());
		}
	}

	@Override
	public void onAdClose() {
		// 关闭广告
		if (onAdListener != null&&!adClosed){
			adClosed = true;
			onAdListener.onClose();
		}
	}

	@Override
	public void onAdDisplay() {
		splashAdView.setVisibility(View.VISIBLE);
		countdownTimer.start();
		if (onAdListener != null) {
			onAdListener.onShow();
		}
		ADModel adModel = (ADModel) splashAdView
				.getTag(R.bool.abc_action_bar_embed_tabs_pre_jb);
		if (adModel != null) {
			// The model's show flag keeps repeated display callbacks from sending the show report
			// and the s tracking pings again.
			if (!adModel.isShow()) {
				adModel.setShow(true);
				HttpUtils.doGetAsyn(
						"http://s.r.adserver.example/",
						RequestParamUtils.getParams(getRequestModel(),
								adModel,
								com.calroza.adsdk.constant.Constant.REQUEST_TYPE.SHOW_REPORT_AD,
								responseModel.getT()), null);
				if (adModel.getMo() != null && adModel.getMo().size() > 0) {
					for (MoModel mo : adModel.getMo()) {
						if (!TextUtils.isEmpty(mo.getS()))
							HttpUtils.doGetAsyn(mo.getS(), null, null);
					}
				}
			}
		}
	}

	@Override
	public void onAdClick() {
		LogUtils.i("onclick====");
		final ADModel adModel = (ADModel) splashAdView
				.getTag(R.bool.abc_action_bar_embed_tabs_pre_jb);
		if (adModel != null) {
			// The click flag stops repeat click reports and c pings, but the listener call and the
			// action below still run on every click.
			if (!adModel.isClick()) {
				adModel.setClick(true);
				// 触发点击上报
				HttpUtils.doGetAsyn(
						"http://c.r.adserver.example/",
						RequestParamUtils.getParams(getRequestModel(),
								adModel,
								com.calroza.adsdk.constant.Constant.REQUEST_TYPE.CLICK_REPORT_AD,
								responseModel.getT()), null);
				if (adModel.getMo() != null && adModel.getMo().size() > 0) {
					for (MoModel mo : adModel.getMo()) {
						if (!TextUtils.isEmpty(mo.getC()))
							HttpUtils.doGetAsyn(mo.getC(), null, null);
					}
				}
			}
			final int type = adModel.getA();
			if (onAdListener != null) {
				onAdListener.onClick(type);
			}
			Intent intent = null;
			switch (type) {
			case 1:// 跳转到网页
				// Same placeholder filling as a native click, using coordinates kept by
				// SplashAdView; a 0 coordinate becomes "-999.0", and the filled URL stays stored
				// in the model.
				if ("gdt".equals(adModel.getUnion())) {
					Location location = getSplashAdView().getLocations();
					float down_x = location.down_x == 0 ? -999: location.down_x;
					float down_y = location.down_y == 0 ? -999: location.down_y;
					float up_x = location.up_x == 0 ? -999 : location.up_x;
					float up_y = location.up_y == 0 ? -999 : location.up_y;
					adModel.setCu(adModel.getCu().replace("[down_x]",
							String.valueOf(down_x)));
					adModel.setCu(adModel.getCu().replace("[down_y]",
							String.valueOf(down_y)));
					adModel.setCu(adModel.getCu().replace("[up_x]",
							String.valueOf(up_x)));
					adModel.setCu(adModel.getCu().replace("[up_y]",
							String.valueOf(up_y)));
				}
				LogUtils.i("AdBanner", "cu=====" + adModel.getCu());
				if (adModel.getWb() == 1) {// 应用内打开网页
					intent = new Intent(mContext, AdActivity.class);
					intent.putExtra("URL", adModel.getCu());
				} else {
					if (adModel.getCu().startsWith("http://")
							|| adModel.getCu().startsWith("https://"))
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adModel
								.getCu()));
					else
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"
								+ adModel.getCu()));
				}
				break;
			case 2:// 拨打电话
				intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + adModel.getPh()));
				break;
			case 3:// 发送短信
				intent = new Intent(Intent.ACTION_SENDTO,
						Uri.parse("smsto:" + adModel.getPh()));
				intent.putExtra("sms_body", adModel.getMe());
				break;
			case 4:// 发送邮件
				intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse(adModel.getEm()));
				intent.putExtra(Intent.EXTRA_SUBJECT, "");
				intent.putExtra(Intent.EXTRA_TEXT, adModel.getMe());
				break;
			case 5:// 安卓app，打开apk下载
				// An installed package is opened; otherwise the APK download starts, after a click
				// request for "gdt" ads that have no click id yet.
				if (!DeviceUtils.isInstalled(mContext, adModel.getPn())) {
					if ("gdt".equals(adModel.getUnion())&&TextUtils.isEmpty(adModel.getGdtclickid())) {
						Location location = getSplashAdView().getLocations();
						float down_x = location.down_x == 0 ? -999: location.down_x;
						float down_y = location.down_y == 0 ? -999: location.down_y;
						float up_x = location.up_x == 0 ? -999 : location.up_x;
						float up_y = location.up_y == 0 ? -999 : location.up_y;
						adModel.setCu(adModel.getCu().replace("[down_x]",
								String.valueOf(down_x)));
						adModel.setCu(adModel.getCu().replace("[down_y]",
								String.valueOf(down_y)));
						adModel.setCu(adModel.getCu().replace("[up_x]",
								String.valueOf(up_x)));
						adModel.setCu(adModel.getCu().replace("[up_y]",
								String.valueOf(up_y)));
						// The download starts only if the reply parses to a non-null model with
						// ret 0; cu then becomes dstlink, and each dl link's download_start URL is
						// pinged with the click id.
						HttpUtils.doGetAsyn(adModel.getCu(), null,
								new HttpUtils.CallBack() {

									@Override
									public void onRequestComplete(String result) {
										if (!TextUtils.isEmpty(result)) {
											GdtModel clickModel = JSONUtils
													.getGdtModel(result);
											if (clickModel!=null&&clickModel.ret == 0) {
												adModel.setCu(clickModel.data.dstlink);
												adModel.setGdtclickid(clickModel.data.clickid);
												// 下载开始
												if (adModel.getMo() != null
														&& adModel.getMo().size() > 0) {
													for (MoModel mo : adModel.getMo()) {
														if (!TextUtils.isEmpty(mo
																.getDl()))
															HttpUtils
																	.doGetAsyn(
																			JSONUtils
																					.getDownLink(
																							mo.getDl()).download_start
																					.replace(
																							"[clickid]",
																							adModel.getGdtclickid()),
																			null, null);
													}
												}
												Intent downloadIntent = new Intent(mContext,
														DownUtil.class);
												Bundle bundle = new Bundle();
												bundle.putParcelable("AL",
														adModel);
												downloadIntent.putExtras(bundle);
												mContext.startService(downloadIntent);
											}
										}
									}
								});
						return;
					}
					Intent downloadIntent = new Intent(mContext, DownUtil.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("AL", adModel);
					downloadIntent.putExtras(bundle);
					mContext.startService(downloadIntent);
					// Returns because the download runs in the DownUtil service and there is no
					// activity intent to start.
					return;
				} else {
					Utils.openApp(mContext, adModel.getPn());
				}
				break;
			case 6:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getCu()));
				break;
			}
			// Type 5 and unknown types leave intent null; launch failures are printed and
			// swallowed.
			if (intent != null) {
				try {
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setOnAdListener(OnAdListener onAdListener) {
		this.onAdListener = onAdListener;
	}

	public SplashAdView getSplashAdView() {
		return splashAdView;
	}

	class SkipCountdownTimer extends CountDownTimer {

		public SkipCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down, e.g. 5400 ms left shows "5".
			splashAdView.setTvDownTimer(String
					.valueOf(millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			splashAdView.setTvDownTimer(String.valueOf(0));
			// Ends the ad when the countdown runs out, unless a close already happened.
			if (onAdListener != null&&!adClosed){
				adClosed = true;
				onAdListener.onClose();
			}
		}
	}

	@Override
	public void destory() {
		// Cancelling the timer stops later ticks and keeps onFinish from sending its close; this
		// method does not remove the view from the container.
		if (splashAdView != null) {
			splashAdView=null;
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}
}
