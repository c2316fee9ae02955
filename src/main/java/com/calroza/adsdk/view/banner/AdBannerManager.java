/*
 * Runs a self-refreshing banner ad. The constructor creates a hidden AdBanner, wires the pager and
 * adapter, and sends the first ad request right away. onRequestComplete turns each usable response
 * into image pages, sets the auto-scroll interval and shows the banner. The next batch is fetched
 * when the last page is selected, or after one interval when there is only one page. Show and
 * click reports go out once per ADModel, guarded by its isShow and isClick flags, along with each
 * MoModel's tracking URLs. A click dispatches on the model's action type to the browser, dialer,
 * SMS, email, AdActivity or the download service.
 */
package com.calroza.adsdk.view.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.calroza.adsdk.view.banner.adapter.ViewPagerAdapter;
import com.calroza.adsdk.widget.AutoScrollViewPager;
import com.ellelor.lnkfun.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdBannerManager extends AdManager implements HttpUtils.CallBack {

	private AutoScrollViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	private AdBanner bannerView;
	/**
	 * Counts empty or unusable responses; once it reaches 10, requests stop for good.
	 */
	private int failCount;
	/**
	 * Defaults to 30 seconds until a response supplies il.
	 */
	private int intervalSeconds = 30;
	/**
	 * Sent with each request and advanced on every response that is neither empty nor an error
	 * code.
	 */
	private int pageNum = 1;
	/**
	 * Shared by all pages: the touch listener fills it and the click handler reads it in the same
	 * gesture.
	 */
	private Location touchLocation = new Location();

	public AdBannerManager(Context context, String adverId) {
		super(context);
		this.mContext = context;
		this.adverId = adverId;
		bannerView = new AdBanner(context);
		bannerView.setVisibility(View.GONE);
		setupViewPager();
		requestAd();
	}

	public View getBannerView() {
		return bannerView;
	}

	@Override
	protected ADRequestModel getRequestModel() {
		// Built lazily once, so every request and report reuses the same model.
		if (requestModel == null) {
			requestModel = new ADRequestModel(mContext, adverId, getPid(), 1, 0);
		}
		return requestModel;
	}

	private void requestAd() {
		try {
			// isLoad allows one request at a time and is cleared in onRequestComplete. Once
			// failCount reaches 10, isLoad is set and no request goes out to clear it, so later
			// calls do nothing.
			if (!isLoad) {
				isLoad = true;
				if (failCount < 10) {
					Map<String, Object> map = RequestParamUtils.getParams(getRequestModel(), null,
							Constant.REQUEST_TYPE.INIT_AD, pageNum);
					if (onAdListener != null) {
						onAdListener.onRequest();
					}
					LogUtils.i(map);
					// Asynchronous; this manager receives the body in onRequestComplete.
					HttpUtils.doPostAsyn("http://ga.a.adserver.example/", map, this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onRequestComplete(String result) {
		// Cleared first so the requestAd calls made below can pass the isLoad guard.
		isLoad = false;
		LogUtils.i("请求返回参数====" + result);
		// The short codes "1" to "4" are reported through onFailure and are not retried.
		if ("1".equals(result) || "2".equals(result)
				|| "3".equals(result) || "4".equals(result)) {
			if (onAdListener != null) {
				onAdListener.onFailure("error code " + result);
			}
		} else if (TextUtils.isEmpty(result)) {
			// An empty body retries at once; on the tenth empty body failCount becomes 10, isLoad
			// is set, and the retry call then does nothing.
			failCount++;
			if (failCount >= 10) {
				isLoad = true;
			}
			requestAd();
		} else {
			// pageNum advances even if the parsed list later turns out empty.
			pageNum++;
			responseModel = JSONUtils.getModelByJson(result);
			if (pagerAdapter != null && responseModel != null && responseModel.getAl() != null
					&& responseModel.getAl().size() != 0) {
				failCount = 0;
				intervalSeconds = responseModel.getIl();
				// il is in seconds, so il 15 gives a 15000ms auto-scroll interval.
				viewPager.setInterval(toMillis(intervalSeconds));
				pagerAdapter.setData(createPageViews(responseModel.getAl()));
				if (bannerView.getVisibility() != View.VISIBLE) {
					bannerView.setVisibility(View.VISIBLE);
				}
				// A single page never produces a later page selection to trigger the refill, so a
				// timer asks for the next batch after one interval.
				if (pagerAdapter.getCount() == 1) {
					viewPager.postDelayed(new Runnable() {
						public void run() {
							requestAd();
						}
					}, toMillis(intervalSeconds));
				}
			} else {
				// An unusable body counts toward the 10-failure limit but is not retried here.
				failCount++;
				if (onAdListener != null) {
					onAdListener.onFailure("banner ad is null");
				}
			}
		}
	}

	private void setupViewPager() {
		viewPager = bannerView.getViewPager();
		pagerAdapter = new ViewPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// Handled only while the pager is visible. It shows the selected ad's icons, reports its
		// first display, and fetches the next batch on the last page; that batch replaces all
		// pages through setData.
		public void onPageSelected(int paramInt) {
			if (viewPager.getVisibility() == View.VISIBLE) {
				View view = pagerAdapter.getList().get(paramInt);
				// Every page view carries its ADModel under this tag key, set in createPageViews
				// and read again by clickListener.
				ADModel model = (ADModel) view.getTag(R.bool.abc_action_bar_embed_tabs_pre_jb);
				ImageLoader.getInstance().loadImage(model.getAtext(), bannerView.getAdIcon(), true);
				ImageLoader.getInstance().loadImage(model.getAlogo(), bannerView.getIvIcon(), true);
				if (!model.isShow()) {
					model.setShow(true);
					HttpUtils.doGetAsyn("http://s.r.adserver.example/", RequestParamUtils.getParams(getRequestModel(),
							model, Constant.REQUEST_TYPE.SHOW_REPORT_AD, responseModel.getT()), null);
					if (model.getMo() != null && model.getMo().size() > 0) {
						for (MoModel mo : model.getMo()) {
							if (!TextUtils.isEmpty(mo.getS())) {
								HttpUtils.doGetAsyn(mo.getS(), null, null);
							}
						}
					}
				}
				// With 3 pages, selecting index 2 requests more ads.
				if (pagerAdapter.getCount() - 1 == paramInt) {
					requestAd();
				}
			}
		}
	};

	/**
	 * 创建viewpager的页面，并上报第一条广告的展示
	 */
	@SuppressWarnings("deprecation")
	private List<View> createPageViews(List<ADModel> list) {
		List<View> lst = new ArrayList<View>();
		for (ADModel model : list) {
			// Models that are null or have no pi image get no page. Each kept model also points
			// the shared banner icon views at its own images.
			if (model == null || TextUtils.isEmpty(model.getPi())) {
				continue;
			}
			ImageView imageView = new ImageView(mContext);
			imageView.setTag(R.bool.abc_action_bar_embed_tabs_pre_jb, model);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			String pi = model.getPi();
			ImageLoader.getInstance().loadImage(pi, imageView, true);
			LogUtils.i(model.getPi());
			ImageLoader.getInstance().loadImage(model.getAtext(), bannerView.getAdIcon(), true);
			ImageLoader.getInstance().loadImage(model.getAlogo(), bannerView.getIvIcon(), true);
			imageView.setOnClickListener(clickListener);
			imageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent motionEvent) {
					switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchLocation.down_x = motionEvent.getX();
						touchLocation.down_y = motionEvent.getY();
						break;
					case MotionEvent.ACTION_UP:
						touchLocation.up_x = motionEvent.getRawX();
						touchLocation.up_y = motionEvent.getRawY();
						break;
					default:
						break;
					}
					// Returning false lets the click listener still receive the gesture.
					// ACTION_DOWN stores view-relative coordinates and ACTION_UP stores screen
					// coordinates.
					return false;
				}
			});
			lst.add(imageView);
		}
		if (null != list && list.size() > 0) {
			ADModel model = list.get(0);
			if (null != model && !model.isShow()) {
				model.setShow(true);
				HttpUtils.doGetAsyn("http://s.r.adserver.example/", RequestParamUtils.getParams(getRequestModel(), model,
						Constant.REQUEST_TYPE.SHOW_REPORT_AD, responseModel.getT()), null);
				if (model.getMo() != null && model.getMo().size() > 0) {
					for (MoModel mo : model.getMo()) {
						if (!TextUtils.isEmpty(mo.getS())) {
							HttpUtils.doGetAsyn(mo.getS(), null, null);
						}
					}
				}
			}
		}
		return lst;
	}

	private long toMillis(int intervalSeconds2) {
		// The long multiplication cannot overflow int; for example, 30 becomes 30000L.
		return intervalSeconds2 * 1000L;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			ADModel model = (ADModel) v.getTag(R.bool.abc_action_bar_embed_tabs_pre_jb);
			// The click is reported once per model. The listener then gets the action type, and an
			// intent is built for it.
			if (!model.isClick()) {
				model.setClick(true);
				HttpUtils.doGetAsyn("http://c.r.adserver.example/", RequestParamUtils.getParams(getRequestModel(), model,
						Constant.REQUEST_TYPE.CLICK_REPORT_AD, responseModel.getT()), null);
				if (model.getMo() != null && model.getMo().size() > 0) {
					for (MoModel mo : model.getMo()) {
						if (!TextUtils.isEmpty(mo.getC())) {
							HttpUtils.doGetAsyn(mo.getC(), null, null);
						}
					}
				}
			}
			Intent intent = null;
			int type = model.getA();
			if (onAdListener != null) {
				onAdListener.onClick(type);
			}
			switch (type) {
			case 1:
				// The placeholders take the recorded touch points, and 0 becomes -999. Numeric
				// promotion to float turns down_x 0 into "-999.0" and 12.5 into "12.5". setCu
				// overwrites the URL, so the placeholders are filled only on the first click.
				if ("gdt".equals(model.getUnion())) {//广点通的
					String url = model.getCu();
					model.setCu(url.replace("[down_x]",
							String.valueOf(touchLocation.down_x == 0 ? -999 : touchLocation.down_x))
							.replace("[down_y]",
									String.valueOf(touchLocation.down_y == 0 ? -999 : touchLocation.down_y))
							.replace("[up_x]",
									String.valueOf(touchLocation.up_x == 0 ? -999 : touchLocation.up_x))
							.replace("[up_y]",
									String.valueOf(touchLocation.up_y == 0 ? -999 : touchLocation.up_y)));
				}
				//WEBVIEW
				if (model.getWb() == 1) {
					intent = new Intent(mContext, AdActivity.class);
					intent.putExtra(AdActivity.URL, model.getCu());
				} else {
					if (model.getCu().startsWith("http://") || model.getCu().startsWith("https://")) {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getCu()));
					} else {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + model.getCu()));
					}
				}
				break;
			case 2:
				// ACTION_CALL dials directly. Without call permission the SecurityException is
				// caught when the intent starts below.
				intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + model.getPh()));
				break;
			case 3:
				intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + model.getPh()));
				intent.putExtra("sms_body", model.getMe());
				break;
			case 4:
				intent = new Intent(android.content.Intent.ACTION_SENDTO);
				// em is parsed as the whole data URI, so it must carry its own scheme.
				intent.setData(Uri.parse(model.getEm()));
				intent.putExtra(Intent.EXTRA_SUBJECT, "");
				intent.putExtra(Intent.EXTRA_TEXT, model.getMe());
				break;
			case 5:
				// Opens the package if it is installed. Otherwise the download service starts, and
				// for gdt models without a click id the real link is resolved first.
				boolean flag = DeviceUtils.isInstalled(mContext, model.getPn());
				if (!flag) {
					if ("gdt".equals(model.getUnion()) && TextUtils.isEmpty(model.getGdtclickid())) {
						String url = model.getCu();
						model.setCu(url.replace("[down_x]",
								String.valueOf(touchLocation.down_x == 0 ? -999 : touchLocation.down_x))
								.replace("[down_y]",
										String.valueOf(touchLocation.down_y == 0 ? -999 : touchLocation.down_y))
								.replace("[up_x]",
										String.valueOf(touchLocation.up_x == 0 ? -999 : touchLocation.up_x))
								.replace("[up_y]",
										String.valueOf(touchLocation.up_y == 0 ? -999 : touchLocation.up_y)));
						HttpUtils.doGetAsyn(model.getCu(), null, new HttpUtils.CallBack() {
							
							@Override
							public void onRequestComplete(String response) {
								 GdtModel gdt = JSONUtils.getGdtModel(response);
								 // Only ret 0 proceeds: it stores dstlink and clickid, fires each
								 // download_start tracker with [clickid] filled in, and then
								 // starts the download. Any other ret starts nothing.
								 if(gdt.ret==0){
									 model.setCu(gdt.data.dstlink);
									 model.setGdtclickid(gdt.data.clickid);
									 if (model.getMo() != null && model.getMo().size() > 0) {
										 for (MoModel mo : model.getMo()) {
											 if (!TextUtils.isEmpty(mo.getDl())) {
												 HttpUtils.doGetAsyn(JSONUtils.getDownLink(mo.getDl()).download_start.replace("[clickid]", model.getGdtclickid()), null, null);
											 }
										 }
									 }
									Intent intent = new Intent(mContext, DownUtil.class);
									Bundle bundle = new Bundle();
									bundle.putParcelable("AL", model);
									intent.putExtras(bundle);
									mContext.startService(intent);
								 }
							}
						});
						// Returns because the download starts in the callback, so no intent is
						// launched below.
						return;
					}
					Intent intent2 = new Intent(mContext, DownUtil.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("AL", model);
					intent2.putExtras(bundle);
					mContext.startService(intent2);
					return;
				} else {
					Utils.openApp(mContext, model.getPn());
				}
				break;
			case 6:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getCu()));
				break;
			default:
				// Unknown types do nothing more, although the listener was already notified.
				return;
			}
			// intent stays null on the install-check paths; failures such as having no handler are
			// caught and logged.
			if (null != intent) {
				try {
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void setOnAdListener(OnAdListener onAdListener) {
		this.onAdListener = onAdListener;
		// The same listener is handed to the banner view, so both report to one callback.
		if (bannerView != null) {
			bannerView.setOnAdListener(onAdListener);
		}
	}

	public void onDestory() {
		// Stops auto-scroll after the base cleanup; pending delayed requestAd runnables are not
		// removed here.
		super.destory();
		if (viewPager != null) {
			viewPager.stopAutoScroll();
		}
	}

}
