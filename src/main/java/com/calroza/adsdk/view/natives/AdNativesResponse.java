/*
 * Wraps one ADModel as a native ad that a host view can show and click. recordImpression puts a
 * touch listener on the host view, which writes press and release coordinates into touchLocation,
 * and then reports the impression through NativeAdManager. handleClick later reads those
 * coordinates to fill placeholders in the click URL, then branches on the model's action type:
 * web, call, SMS, mail and plain view intents go through startActivity. The app type goes through
 * the confirm policy, an optional dialog and startDownload instead. The confirm policy must be set
 * before a click, because its default of 0 matches none of the app-type branches.
 */
package com.calroza.adsdk.view.natives;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroza.adsdk.model.ADModel;
import com.calroza.adsdk.model.GdtModel;
import com.calroza.adsdk.model.Location;
import com.calroza.adsdk.model.MoModel;
import com.calroza.adsdk.utils.DownUtil;
import com.calroza.adsdk.utils.HttpUtils;
import com.calroza.adsdk.utils.JSONUtils;
import com.calroza.adsdk.utils.NetUtils;
import com.calroza.adsdk.utils.Utils;
import com.calroza.adsdk.view.AdActivity;

public class AdNativesResponse implements LYNativeResponse {
	/** 广告模型 */
	private ADModel adModel;
	private NativeAdManager adManager;
	/** 是否时下载应用：true代表应用下载广告、false代表普通广告 */
	private boolean downloadApp = false;
	/**
	 * Shared between the touch listener and the click path; fields stay 0 until a touch arrives,
	 * and 0 is later read as "no value".
	 */
	private Location touchLocation = new Location();
	/**
	 * Starts at 0, which makes a type 5 click do nothing until setDownAPPConfirmPolicy stores 1, 2
	 * or 3.
	 */
	private int downAPPConfirmPolicy;
	/**
	 * Used as the dialog icon only when non-null.
	 */
	private Drawable icon;

	public AdNativesResponse(ADModel adModel, NativeAdManager adManager) {
		this.adModel = adModel;
		this.adManager = adManager;
		// Type 5 marks the ad as an app download; setDownloadApp can change this later, and
		// startDownload reads the flag, not the type.
		if (adModel.getA() == 5) {
			downloadApp = true;
		}
	}

	@Override
	public void recordImpression(final View p) {
		// Replaces any touch listener already on the view; returning false leaves the event
		// unconsumed, so the view's normal click handling still runs.
		p.setOnTouchListener(new View.OnTouchListener() {

			@Keep
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 取得按下时的坐标
					touchLocation.down_x = event.getX();
					touchLocation.down_y = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// 取得抬起时的坐标
					touchLocation.up_x = event.getRawX();
					touchLocation.up_y = event.getRawY();
					break;
				default:
					break;
				}
				return false;
			}
		});
		// Reported on every call; this class keeps no flag to skip repeats.
		adManager.recordImpression(adModel);
	}

	@Override
	public void handleClick(View view) {
		Context context = view.getContext();
		int type = adModel.getA();
		Intent intent = null;
		switch (type) {
		case 1:// 跳转到网页
			if ("gdt".equals(adModel.getUnion())) {
				// Missing coordinates become -999, e.g. no touch gives down_x 0, so "[down_x]"
				// becomes "-999.0"; setCu stores the result, so later clicks find no placeholders
				// and keep the first values.
				float down_x = touchLocation.down_x == 0 ? -999
						: touchLocation.down_x;
				float down_y = touchLocation.down_y == 0 ? -999
						: touchLocation.down_y;
				float up_x = touchLocation.up_x == 0 ? -999 : touchLocation.up_x;
				float up_y = touchLocation.up_y == 0 ? -999 : touchLocation.up_y;
				adModel.setCu(adModel.getCu().replace("[down_x]",
						String.valueOf(down_x)));
				adModel.setCu(adModel.getCu().replace("[down_y]",
						String.valueOf(down_y)));
				adModel.setCu(adModel.getCu().replace("[up_x]",
						String.valueOf(up_x)));
				adModel.setCu(adModel.getCu().replace("[up_y]",
						String.valueOf(up_y)));
			}
			// The click is reported before the intent is built; type 5 reports its click inside
			// startDownload instead.
			adManager.handleClick(adModel);
			if (adModel.getWb() == 1) {// 应用内打开网页
				intent = new Intent(context, AdActivity.class);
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
			// em is parsed as the whole data URI, so it must carry its own scheme such as mailto:.
			intent.setData(Uri.parse(adModel.getEm()));
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			intent.putExtra(Intent.EXTRA_TEXT, adModel.getMe());
			break;
		case 5:// 安卓app
			// Policy 1 always asks, 3 never asks, 2 asks only off Wi-Fi.
			if (getDownAPPConfirmPolicy() == 1) {
				showDownloadConfirmDialog(view);
			} else if (getDownAPPConfirmPolicy() == 3) {
				startDownload(context);
			} else if (getDownAPPConfirmPolicy() == 2) {
				if (!NetUtils.isWifi(context)) {
					showDownloadConfirmDialog(view);
				} else {
					startDownload(context);
				}

			}
			break;
		case 6:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getCu()));
			break;
		}
		// Type 5 and any unknown type leave intent null and start nothing here.
		if (intent != null) {
			try {
				// Failures such as no matching activity or a missing call permission are printed
				// and swallowed.
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getTitle() {
		// Falls back to sk when an is empty; the dialog also uses this as its title.
		return (TextUtils.isEmpty(adModel.getAn())) ? adModel.getSk() : adModel
				.getAn();
	}

	@Override
	public String getDesc() {
		return adModel.getDc();
	}

	@Override
	public String getIconUrl() {
		return adModel.getIcon();
	}

	@Override
	public String getImageUrl() {
		// Falls back to pic when pi is empty.
		return (TextUtils.isEmpty(adModel.getPi())) ? adModel.getPic() : adModel
				.getPi();
	}

	@Override
	public String getAdLogoUrl() {
		return adModel.getAlogo();
	}

	@Override
	public String getAdIcon() {
		return adModel.getAtext();
	}

	@Override
	public String getAppPackage() {
		return adModel.getPn();
	}

	@Override
	public boolean isDownloadApp() {
		return downloadApp;
	}

	@Override
	public void setDownAPPConfirmPolicy(int confirmPolicy) {
		this.downAPPConfirmPolicy = confirmPolicy;
	}

	@Override
	public int getDownAPPConfirmPolicy() {
		return downAPPConfirmPolicy;
	}

	public void setDownloadApp(boolean downloadApp) {
		this.downloadApp = downloadApp;
	}

	// 根据当前是否为WiFi，更新仅WiFi下载标记
	private void updateWifiOnlyPolicy(Context context) {
		// Stores whether the device is on Wi-Fi right now, so the model handed to DownUtil carries
		// the network state at click time.
		if (!NetUtils.isWifi(context)) {
			adModel.setActionOnlyWifi(false);
		} else {
			adModel.setActionOnlyWifi(true);

		}
	}

	private void showDownloadConfirmDialog(View view) {
		final Context context = view.getContext();
		/* 建立对话窗的Builder */
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(TextUtils.isEmpty(getTitle()) ? "应用详情" : getTitle());
		TextView dialogMsg = new TextView(context);
		/* 加入对话窗的Icon图示 */
		if (icon != null) {
			builder.setIcon(icon);
		}
		/* 加入对话窗的讯息说明 */
		dialogMsg.setText(getDesc());
		dialogMsg.setTextColor(Color.BLACK);
		ScrollView sc = new ScrollView(context);
		sc.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Padding values are raw pixels, not dp.
		sc.setPadding(40, 0, 40, 0);
		sc.addView(dialogMsg);
		builder.setView(sc);
		/* 按钮显示设置 */
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only the positive button starts the download; cancelling skips the click report
				// as well.
				startDownload(context);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void startDownload(final Context mContext) {
		// Must run before the model is put in the bundle, so the Wi-Fi flag travels with it.
		updateWifiOnlyPolicy(mContext);
		adManager.handleClick(adModel);
		if (isDownloadApp()) {
			// Only the first download of a "gdt" ad sends the click request; once the callback
			// stores a click id, later calls skip straight to the service.
			if ("gdt".equals(adModel.getUnion())
					&& TextUtils.isEmpty(adModel.getGdtclickid())) {

				float down_x = touchLocation.down_x == 0 ? -999
						: touchLocation.down_x;
				float down_y = touchLocation.down_y == 0 ? -999
						: touchLocation.down_y;
				float up_x = touchLocation.up_x == 0 ? -999 : touchLocation.up_x;
				float up_y = touchLocation.up_y == 0 ? -999 : touchLocation.up_y;
				adModel.setCu(adModel.getCu().replace("[down_x]",
						String.valueOf(down_x)));
				adModel.setCu(adModel.getCu().replace("[down_y]",
						String.valueOf(down_y)));
				adModel.setCu(adModel.getCu().replace("[up_x]",
						String.valueOf(up_x)));
				adModel.setCu(adModel.getCu().replace("[up_y]",
						String.valueOf(up_y)));
				// Asynchronous; when the reply has ret 0, cu becomes the returned dstlink, the
				// click id is saved, each non-empty dl link's download_start URL is pinged with
				// "[clickid]" filled in, and then the service starts. An empty reply or another
				// ret starts nothing.
				HttpUtils.doGetAsyn(adModel.getCu(), null,
						new HttpUtils.CallBack() {

							@Override
							public void onRequestComplete(String result) {
								if (!TextUtils.isEmpty(result)) {
									GdtModel clickModel = JSONUtils
											.getGdtModel(result);
									if (clickModel.ret == 0) {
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
										Intent downApk = new Intent(mContext,
												DownUtil.class);
										Bundle mBundle = new Bundle();
										mBundle.putParcelable("AL", adModel);
										downApk.putExtras(mBundle);
										mContext.startService(downApk);
									}
								}
							}
						});
				// 下载由点击请求的回调启动
				return;
			}
			// Non-"gdt" ads, or ones already holding a click id, pass the model to DownUtil under
			// the key "AL".
			Intent downloadIntent = new Intent(mContext, DownUtil.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("AL", adModel);
			downloadIntent.putExtras(bundle);
			mContext.startService(downloadIntent);
		} else {
			// With the download flag off, the package named by pn is opened instead.
			Utils.openApp(mContext, adModel.getPn());
		}
	}
}
