/*
 * Holds one native ad's display fields together with the network's own object, forwards click and
 * impression events to that object, and sends a report to a server for each event kind. onClick,
 * onDisplay and onVisibile each check their own flag before reporting, so one instance sends at
 * most one report of each kind, while the network call in onClick and onDisplay runs every time.
 * Before each report, id and aic are written onto adModel, and an AdViewManager.ReportRunnable
 * carrying the id as a string is run on HttpRequest's scheduler. adModel must be set before any
 * event method is called.
 */
package com.calroza.juhe_sdk.model.natives;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.ak.android.engine.nav.NativeAd;
import com.baidu.mobad.feeds.NativeResponse;
import com.calroza.adsdk.view.natives.LYNativeResponse;
import com.calroza.juhe_sdk.manager.AdViewManager;
import com.calroza.juhe_sdk.model.AdModel;
import com.calroza.juhe_sdk.utils.HttpRequest;
import com.calroza.juhe_sdk.utils.LogUtils;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.sogou.feedads.api.AdClient;
import com.sogou.feedads.api.AdData;

import java.util.List;

/**
 * Wraps one native ad. origin holds the network's own ad object, and its type must match
 * adModel.getNa(): "baidu", "gdt", "calroza", "qihu" or "sogou".
 */
public class NativeAdModel {
	private String title,iconUrl;
	private String description;
	private String imageUrl;
	/**
	 * One once-only flag per report kind; none is ever reset, so a reused instance sends no
	 * further reports of that kind.
	 */
	private boolean isClick=false,isShow=false,isVisibile=false;
	private Object origin;
	
	private AdModel adModel;
	/**
	 * Reports send String.valueOf(id), so setId(12) is reported as "12.0".
	 */
	private double id;
	private String logoUrl,adLogoUrl;
	private boolean isApp;
	private String aic;
	private boolean isAdAvailable;
	private List<String> multiPicUrls;
	/**
	 * Only read by the touch listener that onDisplay installs for "sogou" ads; while it is null,
	 * touches are not forwarded.
	 */
	private AdClient adClient;

	public Object getOrigin() {
		return origin;
	}

	public void setOrigin(Object origin) {
		this.origin = origin;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public AdModel getAdModel() {
		return adModel;
	}

	public void setAdModel(AdModel adModel) {
		this.adModel = adModel;
	}

	public double getId() {
		return id;
	}

	public void setId(double id) {
		this.id = id;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getAdLogoUrl() {
		return adLogoUrl;
	}

	public void setAdLogoUrl(String adLogoUrl) {
		this.adLogoUrl = adLogoUrl;
	}

	public boolean isApp() {
		return isApp;
	}

	public void setApp(boolean isApp) {
		this.isApp = isApp;
	}

	public String getAic() {
		return aic;
	}

	public void setAic(String aic) {
		this.aic = aic;
	}

	public boolean isAdAvailable() {
		return isAdAvailable;
	}

	public void setAdAvailable(boolean isAdAvailable) {
		this.isAdAvailable = isAdAvailable;
	}

	public List<String> getMultiPicUrls() {
		return multiPicUrls;
	}

	public void setMultiPicUrls(List<String> multiPicUrls) {
		this.multiPicUrls = multiPicUrls;
	}

	public AdClient getAdClient() {
		return adClient;
	}

	public void setAdClient(AdClient adClient) {
		this.adClient = adClient;
	}

	public void onClick(View view){
		try {
			boolean isReport = false;

			// An origin whose type does not match getNa() throws ClassCastException, which the
			// catch absorbs, and no report is sent; an unknown getNa() only logs and sends no
			// report.
			if ("baidu".equals(adModel.getNa())){
				isReport = true;
				((NativeResponse) origin).b(view);
			} else if ("gdt".equals(adModel.getNa())){
				isReport = true;
				((NativeADDataRef) origin).onClicked(view);
			} else if ("calroza".equals(adModel.getNa())){
				isReport = true;
				((LYNativeResponse) origin).handleClick(view);
			} else if ("qihu".equals(adModel.getNa())){
				isReport = true;
				((NativeAd) origin).onAdClick((Activity) view.getContext(), view);
			} else if ("sogou".equals(adModel.getNa())){
				isReport = true;
				((AdData) origin).onAdClick((Activity) view.getContext());
			} else {
				LogUtils.i("type can not find ");
			}
			// The origin call above runs on every click, but the report is sent only once.
			if(isReport && !isClick){
				isClick = true;
				// aid and aic are written onto adModel right before the report so that the
				// runnable sends this ad's values.
				adModel.setAid(getId());
				adModel.setAic(getAic());
				HttpRequest.getHttpRequest(view.getContext()).getScheduler()
						.execute(new AdViewManager.ReportRunnable(view.getContext(), "http://c.r.adserver.example/", adModel,String.valueOf(getId())));
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public void onDisplay(View view){
		try{
			boolean isReport = false;
			if ("baidu".equals(adModel.getNa())){
				isReport = true;
				((NativeResponse) origin).a(view);
			} else if ("gdt".equals(adModel.getNa())){
				isReport = true;
				((NativeADDataRef) origin).onExposured(view);
			} else if ("calroza".equals(adModel.getNa())){
				isReport = true;
				((LYNativeResponse) origin).recordImpression(view);
			} else if ("qihu".equals(adModel.getNa())){
				isReport = true;
				((NativeAd) origin).onAdShowed(view);
			} else if ("sogou".equals(adModel.getNa())){
				isReport = true;
				((AdData) origin).onAdImpression(view.getContext());
				// Replaces any touch listener on the view, and does so again on each onDisplay
				// call.
				view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (adClient != null) {
							adClient.onTouch(event);
							switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									// ACTION_DOWN also calls onScrollStateChanged(null, 0); other
									// actions are only passed to onTouch.
									adClient.onScrollStateChanged(null, 0);
									break;
							}

						}
						// Returning false leaves the view's own touch and click handling in place.
						return false;
					}
				});
			} else {
				LogUtils.i("type can not find ");
			}
			if(isReport && !isShow){
				isShow = true;
				adModel.setAid(getId());
				adModel.setAic(getAic());
				HttpRequest.getHttpRequest(view.getContext()).getScheduler()
						.execute(new AdViewManager.ReportRunnable(view.getContext(), "http://s.r.adserver.example/", adModel,String.valueOf(getId())));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void onVisibile(View view){
		// Unlike the other two methods it makes no network call and has no catch, so an exception
		// from adModel or the scheduler reaches the caller.
		if(!isVisibile){
			isVisibile = true;
			adModel.setAid(getId());
			adModel.setAic(getAic());
			HttpRequest.getHttpRequest(view.getContext()).getScheduler()
					.execute(new AdViewManager.ReportRunnable(view.getContext(), "http://sva.r.adserver.example/", adModel,String.valueOf(getId())));
		}
	}
}
