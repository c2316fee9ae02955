/*
 * Mediates ad requests across several ad platforms for five ad formats, each slot keyed by its id
 * joined with a format suffix such as "_banner". init loads a slot's weighted platform list from
 * the local cache and then from the server into the static AdRationList, which every manager
 * instance shares with the static listener, adapter and layout maps. A LoadAdRunnable later picks
 * one platform by weight, marks it active and posts a RequestPlatformAd to the main thread so the
 * subclass's handle runs; when no platform can be picked it calls rotatePriAd instead. Platform
 * events come back through AdInnerCallBack, which calls the app's listener methods by reflection
 * and queues status reports on the HTTP scheduler.
 */
package com.tortelix.jhsdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tortelix.jhsdk.SDKConfiguration;
import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.interfaces.AdViewBannerListener;
import com.tortelix.jhsdk.interfaces.AdViewInterListener;
import com.tortelix.jhsdk.interfaces.AdViewNativeListener;
import com.tortelix.jhsdk.interfaces.AdViewRewardVideoListener;
import com.tortelix.jhsdk.interfaces.AdViewSplashListener;
import com.tortelix.jhsdk.interfaces.InnerCallback;
import com.tortelix.jhsdk.interfaces.RequestListener;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.model.AdModels;
import com.tortelix.jhsdk.model.AdRation;
import com.tortelix.jhsdk.utils.AdRequestUtil;
import com.tortelix.jhsdk.utils.Base64;
import com.tortelix.jhsdk.utils.DeviceUtils;
import com.tortelix.jhsdk.utils.HttpRequest;
import com.tortelix.jhsdk.utils.JSONUtils;
import com.tortelix.jhsdk.utils.LogUtils;
import com.tortelix.jhsdk.utils.MD5Utils;
import com.tortelix.jhsdk.utils.ScreenUtils;
import com.tortelix.jhsdk.utils.SharedPreferencesUtil;
import com.tortelix.jhsdk.view.AdViewLayout;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Subclasses supply the per-format request and rotation steps through the abstract methods, while
 * this class holds the shared state, listener routing and view placement.
 */
public abstract class AdViewManager {

	protected Context mContext;
	/**
	 * Bound to the main looper, so runnables posted here, such as platform requests and "config
	 * not found" failures, run on the UI thread; each instance creates its own handler.
	 */
	protected Handler handler = null;

	/**
	 * The static maps are keyed by slot id plus suffix; soft references let the garbage collector
	 * drop adapters and layouts under memory pressure, and the getters then return null.
	 */
	private static HashMap adAdapterList = new HashMap<String, SoftReference<AdViewAdapter>>();
	/**
	 * One AdRation per suffixed key; handleData replaces the entry as a whole rather than merging
	 * into it.
	 */
	private static HashMap<String, AdRation> AdRationList;
	private static HashMap adLayoutList = new HashMap<String, SoftReference<AdViewLayout>>();

	/**
	 * Each listener map serves one suffix and is chosen by that suffix in setAdListener and
	 * getAdInteface.
	 */
	private static HashMap bannerListenerList;
	private static HashMap instlListenerList;
	private static HashMap splashListenerList;
	private static HashMap nativeListenerList;
	private static HashMap rewardVideoListenerList;

    /**
     * Static, so the configuration from the latest init call applies to every manager; getView,
     * pushSubView and addSubView dereference it and need init to have run first.
     */
    private static SDKConfiguration configuration;

	/**
	 * The application context is kept rather than the caller's, and each static map is created
	 * only when null, so entries stored by earlier managers survive a new one.
	 */
	public AdViewManager(Context context) {
		mContext = context.getApplicationContext();

		if (handler == null)
			handler = new Handler(Looper.getMainLooper());

		if (adAdapterList == null)
			adAdapterList = new HashMap<String, SoftReference<AdViewAdapter>>();
		if (AdRationList == null)
			AdRationList = new HashMap<String, AdRation>();
		if (adLayoutList == null)
			adLayoutList = new HashMap<String, SoftReference<AdViewLayout>>();
		if (bannerListenerList == null)
			bannerListenerList = new HashMap();
		if (instlListenerList == null)
			instlListenerList = new HashMap();
		if (nativeListenerList == null)
			nativeListenerList = new HashMap();
		if (splashListenerList == null)
			splashListenerList = new HashMap();
		if (rewardVideoListenerList == null)
			rewardVideoListenerList = new HashMap();
	}

	/**
	 * For key "123" and suffix "_banner" both the cache entry and the AdRationList entry use
	 * "123_banner". The cached config is applied synchronously, and the server request then
	 * overwrites it asynchronously.
	 */
	protected void init(SDKConfiguration configuration, final String key, final String ssuffix) {

		AdViewManager.configuration = configuration;
		String appKey = configuration.appKey;
		String joinParam = AdRequestUtil.createJoinParamString(mContext, appKey, key);

		final String url = "https://sdk.adplatform.example/sdk2?" + joinParam;
		// 先读取本地缓存的配置
		Object obj = SharedPreferencesUtil.getData(mContext, key + ssuffix, "");
		String json = String.valueOf(obj);
		if (!TextUtils.isEmpty(json)) {
			AdModels mUdateAd = JSONUtils.getModelByJson(json, key, ssuffix);
			if (mUdateAd != null) {
				// Only this cached path sets the join parameters built here; the network and reset
				// paths use request_str from the parsed response instead.
				mUdateAd.setJoinParam(joinParam);
				handleData(key, ssuffix, mUdateAd);
			} else {
				LogUtils.e("onError request error");
			}
		}

		// 及时获取新的数据.
		HttpRequest.getHttpRequest(mContext).doGetRequest(url, new RequestListener() {
			// Only a reply with error_code 0 is cached and applied; a parsed reply with another
			// code queues a config report with action 2 and leaves the previous config in place.
			@Override
			public void onSuccess(String str) {
				if (!TextUtils.isEmpty(str)) {
					AdModels mUdateAd = JSONUtils.getModelByJson(str, key, ssuffix);
					if (mUdateAd != null && mUdateAd.getError_code() == 0) {
						mUdateAd.setJoinParam(mUdateAd.getRequest_str());
						SharedPreferencesUtil.saveData(mContext, key + ssuffix, str); // 缓存
						handleData(key, ssuffix, mUdateAd);
					} else if (mUdateAd != null) {
						getScheduler().execute(new ReportRunnable(mContext, 2, "http://r.r.adplatform.example/", key,
								mUdateAd.getRequest_str(), ssuffix));
					}
				} else {
					LogUtils.e("onError request error");
				}
			}

			// A network error changes nothing, so whatever config came from the cache stays in
			// use.
			@Override
			public void onError(String str) {
			}
		});
	}

	/**
	 * 缓存数据(本地数据,服务器数据)
	 * 
	 * @param key
	 * @param ssuffix
	 * @param updateAd
	 */
	private void handleData(String key, String ssuffix, AdModels updateAd) {
		if (updateAd == null) {
			LogUtils.e("onError request error");
		} else if (updateAd.getError_code() == 0) {
				AdRation AdRation = new AdRation();
				AdRation.setSuffix(ssuffix);
				AdRation.setRationList(updateAd.getWeight_data());
				AdRation.setKey(key + ssuffix);
				AdRationList.put(AdRation.getKey(), AdRation);
				LogUtils.i(AdViewManager.class.getName(), "==================handleData===" + AdRation.getKey());

		} else {
			LogUtils.e("onError " + updateAd.getMessage());
		}
	}

	/**
	 * 重置广告模型
	 * 
	 * @param key
	 */
	public void resetAdModel(String key, String ssuffix) {
		// Reloading only when there is no active ad, or its pr has fallen to 0, restores the pr
		// values stored in the cached JSON; an empty cache leaves everything as it was.
		AdModel activeAd = getAcitveAd(key + ssuffix);
		if (activeAd == null || activeAd.getPr() == 0) {
			Object obj = SharedPreferencesUtil.getData(mContext, key + ssuffix, "");
			String json = String.valueOf(obj);

			if (!TextUtils.isEmpty(json)) {
				AdModels dateAd = JSONUtils.getModelByJson(json, key, ssuffix);
				if (dateAd != null) {
					dateAd.setJoinParam(dateAd.getRequest_str());
					handleData(key, ssuffix, dateAd);
				} else {
					LogUtils.e("onError request error");
				}
			}
		}
	}

	public static SDKConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * Returns null both when no adapter was stored and when the soft reference has been cleared.
	 */
	public AdViewAdapter getAdViewAdapter(String key) {
		return adAdapterList.get(key) != null
				? ((SoftReference<AdViewAdapter>) adAdapterList.get(key)).get() : null;
	}

	public Context getContext() {
		return mContext;

	}

	/**
	 * A second adapter stored under the same key replaces the first.
	 */
	protected void storeAdapter(String key, AdViewAdapter adapter) {
		LogUtils.i("adapter add key=" + key + " adapter =" + adapter);

		adAdapterList.put(key, new SoftReference(adapter));
		LogUtils.i("adapter size is : " + adAdapterList.size());
	}

	/**
	 * For key "123" with suffix "_banner" the lookup uses "123_banner", while a key already ending
	 * in a known suffix is used unchanged. Any suffix outside the five known ones returns null,
	 * and a null suffix throws.
	 */
	public Object getAdInteface(String key, String ssuffix) {
		LogUtils.i(key + "  :  " + ssuffix);
		Object interfaces = null;
		if (!TextUtils.isEmpty(ssuffix) && !key.endsWith("_banner") && !key.endsWith("_instl") && !key.endsWith("_native")
				&& !key.endsWith("_spread") && !key.endsWith("_rewardvideo")) {
			key += ssuffix;
		}
		if (ssuffix.equals("_banner") && bannerListenerList != null) {
			interfaces = bannerListenerList.get(key);
		} else if (ssuffix.equals("_instl") && instlListenerList != null) {
			interfaces = instlListenerList.get(key);
		} else if (ssuffix.equals("_native") && nativeListenerList != null) {
			interfaces = nativeListenerList.get(key);
		} else if (ssuffix.equals("_spread") && splashListenerList != null) {
			interfaces = splashListenerList.get(key);
		} else if (ssuffix.equals("_rewardvideo") && rewardVideoListenerList != null) {
			interfaces = rewardVideoListenerList.get(key);
		} else {
			LogUtils.i("error suffix");
		}
		return interfaces;
	}

	/**
	 * The suffix is always appended, so callers pass the bare slot id; a null listener is ignored
	 * and does not clear one stored earlier.
	 */
	protected void setAdListener(String key, String ssuffix, Object adListener) {

		if (adListener != null) {
			try {
				key += ssuffix;
				if (ssuffix.equals("_banner")) {
					bannerListenerList.put(key, adListener);
				} else if (ssuffix.equals("_instl")) {
					instlListenerList.put(key, adListener);
				} else if (ssuffix.equals("_native")) {
					nativeListenerList.put(key, adListener);
				} else if (ssuffix.equals("_spread")) {
					splashListenerList.put(key, adListener);
				} else if (ssuffix.equals("_rewardvideo")) {
					rewardVideoListenerList.put(key, adListener);
				} else {
					LogUtils.i("error suffix");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reports and config-failure tasks run on the scheduler held by the shared HttpRequest
	 * instance.
	 */
	protected ScheduledExecutorService getScheduler() {
		return HttpRequest.getHttpRequest(this.getContext()).getScheduler();

	}

	/**
	 * True only once handleData has stored an AdRation under this exact suffixed key.
	 */
	protected boolean hasConfig(String key) {
		return (AdRationList != null && AdRationList.size() != 0 && AdRationList.get(key) != null);
	}

	/**
	 * Called on the main thread by RequestPlatformAd with the suffixed key after LoadAdRunnable
	 * has set the active ad.
	 */
	protected abstract void handle(String key);

	protected abstract void rotateAd(String key);

	protected abstract void rotateThreadedDelayed(String key);

	protected abstract void rotateThreadedPri(String key, int delay);

	/**
	 * Reached from LoadAdRunnable when no platform is picked, from RotatePriAd, and from
	 * onAdFailed while retries remain.
	 */
	protected abstract void rotatePriAd(String key);

	/**
	 * The context is the one LoadAdRunnable stored on the AdRation; it is null when the key has no
	 * config or no load has run yet.
	 */
	public synchronized AdViewLayout getView(AdViewManager adViewManager, String key) {

		Context adRationContext = getAdRationContext(key);
		AdViewLayout ret = getView(adRationContext, adViewManager, key);
		return ret;
	}

	/**
	 * Reuses one layout per key while its soft reference holds; any exception, including a missing
	 * configuration, is printed and the method returns whatever was built so far, possibly null.
	 */
	protected synchronized AdViewLayout getView(Context context, AdViewManager adViewManager, String key) {
		AdViewLayout ret = null;
		try {

			if (adLayoutList == null) {
				adLayoutList = new HashMap<String, SoftReference<AdViewLayout>>();
			}

			if (adLayoutList.get(key) != null) {
				ret = ((SoftReference<AdViewLayout>) adLayoutList.get(key)).get();
			}
			// deal with lack memory
			if (ret == null) {
				// A newly built layout gets its close button from configuration.bannerSwitcher; a
				// reused one keeps the setting it was created with.
				ret = new AdViewLayout(context, adViewManager);
				if (configuration.bannerSwitcher == SDKConfiguration.BannerSwitcher.CANCLOSED) {
					ret.setCloceBtn(true);
				} else {
					ret.setCloceBtn(false);
				}
				adLayoutList.put(key, new SoftReference(ret));
			}
			// check the active ad exists
			AdModel activeAd2 = getAcitveAd(key);
			// Passes the currently active ad to the layout when one has been chosen, so a reused
			// layout reflects the latest pick.
			if (activeAd2 != null) {
				ret.updateRation(activeAd2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns null when the key has no config, or when a config exists but no ad has been made
	 * active yet.
	 */
	protected synchronized AdModel getAcitveAd(String key) {
		if (!hasConfig(key)) {
			return null;
		}
		return AdRationList.get(key).getActiveAd();
	}

	/**
	 * Returns null for an unknown suffix, which makes notifyInterface skip the call entirely.
	 */
	protected Class getClassType(String ssuffix) {
		Class t = null;
		if (ssuffix.equals("_banner")) {
			t = AdViewBannerListener.class;
		} else if (ssuffix.equals("_instl")) {
			t = AdViewInterListener.class;
		} else if (ssuffix.equals("_native")) {
			t = AdViewNativeListener.class;
		} else if (ssuffix.equals("_spread")) {
			t = AdViewSplashListener.class;
		} else if (ssuffix.equals("_rewardvideo")) {
			t = AdViewRewardVideoListener.class;
		}
		return t;
	}

	/**
	 * Removes every occurrence anywhere in the key, not only at the end; "123_banner" becomes
	 * "123".
	 */
	protected String removeSuffix(String key) {
		return key.replace("_banner", "").replace("_instl", "").replace("_native", "").replace("_spread", "")
				.replace("_rewardvideo", "");
	}

	/**
	 * The method is looked up by the runtime classes of args, so the listener's declared parameter
	 * types must match those classes exactly. Any lookup or invocation failure, including a null
	 * element in args, is caught and only printed.
	 */
	protected void invokeInterface(Class t, String methodName, Object adListener, Object args[]) {
		try {

			if (adListener == null) {
				LogUtils.i("interface is null");
				return;
			}
			Class[] objClass = new Class[args.length];
			for (int i = 0; i < args.length; i++) {
				objClass[i] = args[i].getClass();
			}

			LogUtils.i("  Class Name  " + t.getName() + "     methodName== " + methodName + "====class===" + objClass);

			Method method = t.getMethod(methodName, objClass);
			method.invoke(adListener, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves the listener interface from the suffix and the listener object from the manager's
	 * maps, then calls the named method reflectively.
	 */
	protected void notifyInterface(AdViewManager adViewManager, String key, String ssuffix, String methodName,
			Object args[]) {
		Class t = getClassType(ssuffix);
		if (t != null) {
			invokeInterface(t, methodName, adViewManager.getAdInteface(key, ssuffix), args);
		}
	}

	/**
	 * A null layout, view or active ad returns without changing the layout.
	 */
	public void pushSubView(AdViewLayout adViewLayout, View view, AdModel activeAd) {
		try {
			if (adViewLayout == null) {
				return;
			}
			if (view == null) {
				return;
			}
			if (activeAd == null) {
				return;
			}
			int w = ViewGroup.LayoutParams.MATCH_PARENT;
			int h = ViewGroup.LayoutParams.WRAP_CONTENT;

			// Ordinal 1 fills the screen width at a 6.4 ratio, e.g. 1080 px wide gives height
			// (int)(1080 / 6.4) = 168; ordinal 2 at density 3.0 gives 1440 x 225 px; other
			// ordinals keep match-parent by wrap-content.
			switch (configuration.adSize.ordinal()) {
			case 1:
				w = ScreenUtils.getScreenWidth(getContext());
				h = (int) (w / 6.4);
				break;
			case 2:

				w = (int) (480.0 * ScreenUtils.getScreenDensity(getContext()));
				h = (int) (75.0 * ScreenUtils.getScreenDensity(getContext()));

				break;
			case 3:

				w = (int) (729.0 * ScreenUtils.getScreenDensity(getContext()));
				h = (int) (90.0 * ScreenUtils.getScreenDensity(getContext()));

				break;
			default:
				break;

			}

			// The layout is cleared before the view is added at index 0, so it holds only the new
			// ad view, centred in its parent.
			RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(w, h);
			adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			adViewLayout.removeAllViews();
			adViewLayout.removeAllViewsInLayout();
			// 添加广告栏容器
			adViewLayout.addView(view, 0, adParams);

			adViewLayout.updateRation(activeAd);
			adViewLayout.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void removeSubView(AdViewLayout adViewLayout) {
		if (adViewLayout != null)
			try {
				adViewLayout.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	/**
	 * The key is forced to the banner suffix, so this method only reads banner configs; without an
	 * active ad the layout is left emptied.
	 */
	public void addSubView(AdViewLayout adViewLayout, View view, String key) {

		if (adViewLayout != null && view != null) {
			adViewLayout.removeAllViews();
			if (!key.endsWith("_banner")){
                key += "_banner";
            }
			AdModel activeAd = getAcitveAd(key);
			if (activeAd == null)
				LogUtils.i("activaAd is null");
			else {
				RelativeLayout.LayoutParams adParams = null;
				 // When na matches the literal compared here and adGdtSize has ordinal 1, the
				 // height is fixed at 50 dp, e.g. 100 px at density 2.0; every other case uses
				 // match-parent by wrap-content.
				 if ("gdt".equals(activeAd.getNa())) {
					switch(configuration.adGdtSize.ordinal()){
					case 1:
                        adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(50.0*ScreenUtils.getScreenDensity(getContext())));
                        adParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
						break;
					default:
						adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						adParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
						break;
					}
				}else {
					adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					adParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				}

				// 添加广告栏容器
				adViewLayout.addView(view, 0, adParams);

				adViewLayout.updateRation(activeAd);
			}
		}
	}

	/**
	 * Unknown keys are ignored without any log.
	 */
	private void setAdRationContext(String key, Context context) {
		if (AdRationList.size() == 0 || AdRationList.get(key) == null)
			return;
		AdRationList.get(key).setContextReference(context);
	}

	public Context getAdRationContext(String key) {
		LogUtils.i("key=============getAdRationContext" + key);
		if (!hasConfig(key)) {
			return null;
		}
		return AdRationList.get(key).getContextReference();
	}

	// 异步的获取广告加载模型
	public class LoadAdRunnable implements Runnable {
		private Context context;
		private WeakReference<AdViewManager> adViewManagerWeakReference;
		private String key, suffix, keySuffix;
		/**
		 * Read only for the native suffix; the four-argument constructor leaves it at 0.
		 */
		private int count;// 信息流中建议显示的广告数量

		public LoadAdRunnable(Context context, AdViewManager adViewManager, String key, String ssuffix, int count) {
			this.adViewManagerWeakReference = new WeakReference<AdViewManager>(adViewManager);
			this.context = context;
			this.key = key;
			this.suffix = ssuffix;
			this.count = count;
		}

		public LoadAdRunnable(Context context, AdViewManager adViewManager, String key, String ssuffix) {
			this.adViewManagerWeakReference = new WeakReference<AdViewManager>(adViewManager);
			this.context = context;
			this.key = key;
			this.suffix = ssuffix;
		}

		@Override
		public synchronized final void run() {
			try {

				keySuffix = key + suffix;
				LogUtils.i("InitRunnable: " + key);

				if (!adViewManagerWeakReference.get().hasConfig(keySuffix)) {
					LogUtils.i("Can not find the config with key, plz check later");

					// The failure is posted to the main thread so the listener is called on the UI
					// thread.
					adViewManagerWeakReference.get().handler.post(new Runnable() {

						@Override
						public void run() {
							adViewManagerWeakReference.get().notifyInterface(adViewManagerWeakReference.get(), key, suffix,
									"onAdFailed", new String[] { "Can not find the config with key, plz check later" });
						}
					});

					return;
				}

				// Stored before the pick so getView and the reports built later can find this
				// context through the AdRation.
				if (context != null) {
					adViewManagerWeakReference.get().setAdRationContext(keySuffix, context);
				}

				// A weighted random pick; null means an empty list or all weights zero, which
				// hands control to rotatePriAd.
				AdModel activeAdModel = adViewManagerWeakReference.get()
						.getAdModel(adViewManagerWeakReference.get().getAdRation(keySuffix));

				if (activeAdModel == null) {
					adViewManagerWeakReference.get().rotatePriAd(keySuffix);
				} else {
					if ("_native".equals(suffix)) {
						activeAdModel.setCount(count);
					}
					// Written straight into the static map; the entry exists because hasConfig
					// passed above.
					AdRationList.get(keySuffix).setActiveAd(activeAdModel);
					// 在主线程请求广告
					adViewManagerWeakReference.get().handler
							.post(new AdViewManager.RequestPlatformAd(adViewManagerWeakReference.get(), keySuffix));
				}
			} catch (Exception e) {
				// Unlike the missing-config path, this failure is delivered on the thread running
				// the runnable.
				adViewManagerWeakReference.get().notifyInterface(adViewManagerWeakReference.get(), key, suffix,
						"onAdFailed", new String[] { e.getMessage() });
				e.printStackTrace();
			}
		}
	}

	/**
	 * For a model whose keySuffix is "123_native" and key "123" this returns "_native".
	 */
	private static String getSuffix(AdModel activeAd) {
		if (activeAd == null)
			return null;
		return activeAd.getKeySuffix().replace(activeAd.getKey(), "");
	}

	/**
	 * Builds one status report, encodes it and sends it as a GET on the shared scheduler.
	 */
	public static class ReportRunnable implements Runnable {
		private static final String BANNER_SUFFIX = "banner";
		private static final String SPREAD_SUFFIX = "spread";
		private static final String INSTL_SUFFIX = "instl";
		private static final String NATIVE_SUFFIX = "native";
		private static final String REWARD_VIDEO_SUFFIX = "rewardvideo";

		private WeakReference<Context> mContext;
		private String urlStr;

		private int ss;
		private int action;
		private String key; // 广告位id

		private String sid;
		private String jparam;
		private String suffix;

		private String aid;
		private String title; // 广告标题


		/**
		 * 广告数据状态上报
		 * 
		 * @param context
		 * @param action
		 *            1 缓存成功 2、填充失败 3、展示 4、点击 5、视频缓存成功 6、视频开始播放
		 *            7、播放完毕 8、视频缓存失败
		 * @param urlStr
		 * @param activeAd
		 * @param aid
		 *            广告平台id
		 * @param adTitle
		 *            广告标题
		 */
		public ReportRunnable(Context context, int action, String urlStr, AdModel activeAd, String aid,
				String adTitle) {
			this.mContext = new WeakReference<Context>(context);
			// ss 1 marks a per-ad event report whose ids come from the active ad.
			this.ss = 1;
			this.action = action;
			this.urlStr = urlStr;
			this.key = activeAd.getKey();
			this.sid = activeAd.getSid();
			this.jparam = activeAd.getJparam();
			this.suffix = getSuffix(activeAd);
			this.aid = aid;
			this.title = adTitle;
		}

		/**
		 * 广告位配置请求状态上报
		 * 
		 * @param context
		 * @param action
		 *            1 缓存成功 2、填充失败
		 * @param urlStr
		 * @param key
		 *            广告位id
		 * @param jparam
		 *            请求参数
		 * @param suffix
		 *            广告格式
		 */
		public ReportRunnable(Context context, int action, String urlStr, String key, String jparam, String suffix) {
			this.mContext = new WeakReference<Context>(context);
			// ss 2 marks a slot config report; sid, aid and title are fixed to "0" because no ad
			// exists yet.
			this.ss = 2;
			this.action = action;
			this.urlStr = urlStr;
			this.key = key;
			this.sid = "0";
			this.jparam = jparam;
			this.suffix = suffix;
			this.aid = "0";
			this.title = "0";
		}

		@Override
		public void run() {

			// The context is held weakly, so a report whose context has been collected is dropped
			// silently.
			if (mContext.get() == null) {
				return;
			}

			try {

				String uuid = UUID.randomUUID().toString().replaceAll("-", "");
				// Hashing the key with nanoTime and a random UUID gives each report its own id.
				String uqi = MD5Utils.GetMD5Code("SDK" + key + System.nanoTime() + uuid);

				String commonStr = String.format("uqi=%s&ui=%s&ak=%s&usi=%s&bt=%s", uqi, aid, sid, sid, getBt(suffix));
				StringBuffer sBuffer = new StringBuffer(commonStr);
				// Only actions below 3 carry the ss, us, na and uc fields.
				if (action < 3) {

					// With ss 2 the values are 3, 3 and "-1"; with ss 1 they are "1", "1", "0" for
					// action 1 and "2", "2", "200000" otherwise.
					sBuffer.append(String.format(Locale.US, "&ss=%d&us=%s&na=%s&uc=%s", ss, (ss == 2) ? 3 : ((action == 1) ? "1" : "2"), (ss == 2) ? 3 : ((action == 1) ? "1" : "2"),
							(ss == 2) ? "-1" : ((action == 1) ? "0" : "200000")));

				}
				sBuffer.append(String.format("&ad_title=%s&version=%s", TextUtils.isEmpty(title) ? "0" : title,
						DeviceUtils.getVersionName(mContext.get())));

				byte[] parambytes = Base64.decode(jparam);

				// jparam is decoded from Base64 when that succeeds; when decode returns null the
				// raw string is appended instead.
				String jparamStr = parambytes == null ? jparam : new String(parambytes, "UTF-8");
				sBuffer.append("&").append(jparamStr);

				String ids_str = String.format("&adslot_id=%s&ak=%s", key, sid);

				// The whole query is Base64-encoded and then URL-encoded so it can travel as the
				// single s parameter.
				String content = Base64.encode(sBuffer.toString().getBytes("UTF-8"));

				content = URLEncoder.encode(content, "UTF-8");

				// adslot_id and ak are appended outside s, so they reach the server unencoded.
				String url = urlStr + "?s=" + content + ids_str;

				HttpRequest.getHttpRequest(mContext.get()).doGet(url);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		/**
		 * 获取广告类型
		 * 
		 * @param suffix2
		 * @return
		 */
		private String getBt(String suffix2) {
			if (suffix2.contains(BANNER_SUFFIX)) {
				return 1104 + "";
			} else if (suffix2.contains(INSTL_SUFFIX)) {
				return 1103 + "";
			} else if (suffix2.contains(SPREAD_SUFFIX)) {
				return 1102 + "";
			} else if (suffix2.contains(NATIVE_SUFFIX)) {
				return 1101 + "";
			} else if (suffix2.contains(REWARD_VIDEO_SUFFIX)) {
				return 1105 + "";
			} else {
				return "";
			}
		}
	}

	/**
	 * Holds the manager softly and does nothing if it has been collected before the run.
	 */
	public static class RotatePriAd implements Runnable {
		private String key;
		private SoftReference adViewManagerReference;

		public RotatePriAd(AdViewManager adViewManager, String key) {
			this.key = key;
			adViewManagerReference = new SoftReference(adViewManager);

		}

		@Override
		public final void run() {
			AdViewManager adViewManager = (AdViewManager) adViewManagerReference.get();
			if (adViewManager != null) {
				adViewManager.rotatePriAd(key);
			}
		}
	}

	/**
	 * Posted to the main handler by LoadAdRunnable so handle runs on the UI thread; it is skipped
	 * if the manager has been collected.
	 */
	public static class RequestPlatformAd implements Runnable {

		private SoftReference<AdViewManager> adViewManagerSoftReference;
		private String key;

		public RequestPlatformAd(AdViewManager adViewManager, String key) {
			this.key = key;
			adViewManagerSoftReference = new SoftReference<AdViewManager>(adViewManager);
		}

		@Override
		public final void run() {
			AdViewManager adViewManager = this.adViewManagerSoftReference.get();
			if (adViewManager != null) {
				adViewManager.handle(key);
			}
		}
	}

	protected synchronized AdRation getAdRation(String key) {
		return AdRationList.get(key);
	}

	/**
	 * With pr values 10, 30 and 60 the sum is 100 and gen falls in 1..100; gen 35 passes the first
	 * entry at 10 and stops at the second, where the running sum reaches 40.
	 */
	protected synchronized AdModel getAdModel(AdRation adRation) {

		if (adRation == null || adRation.getRationList() == null || adRation.getRationList().size() == 0) {
			LogUtils.i("getAdModel is null");
			return null;
		}
		AdModel activeAdModel = null;
		if (adRation.getRationList().size() == 1) {
			activeAdModel = adRation.getRationList().get(0);
			// A single platform is returned directly unless its pr is 0.
			if (activeAdModel.getPr() == 0) {
				activeAdModel = null;
			}
		} else {
			// 如果有多个平台,按权重分配
			// 第一步：拉取每个平台的优先级值
			int pr_query = 0;
			for (AdModel plat : adRation.getRationList()) {
				pr_query += plat.getPr();
			}
			if (pr_query == 0) {
				return null;
			}
			// 第二步：随机生成权值区间内一个值gen
			int gen = 0;
			if (pr_query > 0) {
				Random rd = new Random();
				gen = rd.nextInt(pr_query) + 1;
			}
			// 第三步：再次遍历
			int current = 0; // 用来记录区间临时累积和
			for (AdModel plat : adRation.getRationList()) {
				activeAdModel = plat;
				current += plat.getPr();
				if (current >= gen) {
					break;// 此plant即为选中的AdModel
				}
			}
			LogUtils.i(activeAdModel.getNa() + ";pr" + activeAdModel.getPr());

		}
		return activeAdModel;

	}

	/**
	 * Turns platform events into listener calls through notifyInterface and, unless na matches the
	 * excluded literal, queues a status report on the scheduler.
	 */
	public static class AdInnerCallBack implements InnerCallback {

		public static void AdInnerCallBack(AdViewManager adViewManager, AdModel adModel) {

		}

		@Override
		public final void onAdRecieved(AdViewManager adViewManager,final AdModel adModel, final String key) {
			// Banner and native managers do not get onAdRecieved from this path. The report below
			// is still sent for every platform whose na is not "tortelix".
			if (!(adViewManager instanceof AdViewBannerManager || adViewManager instanceof AdViewNativeManager))
                adViewManager.notifyInterface(adViewManager, adModel.getKey(), getSuffix(adModel), "onAdRecieved",
                        new String[] { adViewManager.removeSuffix(key) });
			if (!TextUtils.equals(adModel.getNa(), "tortelix")) {
				adViewManager.getScheduler().execute(new ReportRunnable(adViewManager.getAdRationContext(key), 1, "http://r.r.adplatform.example/", adModel, adModel.getUnion_id() + "", ""));
			}
		}

		@Override
		public final void onAdReturned(AdViewManager adViewManager,AdModel adModel,String key,List list) {
			// Uses the same listener name as onAdRecieved, but the lookup needs a method taking a
			// String plus the list's runtime class.
			adViewManager.notifyInterface(adViewManager, adModel.getKey(), getSuffix(adModel), "onAdRecieved", new Object[] { adViewManager.removeSuffix(key), list });
		}

		@Override
		public final void onAdFailed(AdViewManager adViewManager,AdModel adModel, String key) {
			// 调整优先级
			adModel.setPr((int) (adModel.getPr() - adModel.getPr() * 0.7));
			if (!TextUtils.equals(adModel.getNa(), "tortelix")) {
				adViewManager.getScheduler().execute(new ReportRunnable(adViewManager.getAdRationContext(key), 2, "http://r.r.adplatform.example/", adModel, adModel.getUnion_id() + "", ""));
			}
			// Reward video managers get a second report, with action 8, besides the usual failure
			// report.
			if (!TextUtils.equals(adModel.getNa(), "tortelix") && adViewManager instanceof AdViewRewardVideoManager) {
				adViewManager.getScheduler().execute(new ReportRunnable(adViewManager.getAdRationContext(key), 8, "http://ve.r.adplatform.example/", adModel, adModel.getUnion_id() + "", ""));
			}
			// While cnt is below 5 and pr is still above 5 another platform is tried; in the
			// example above, the drop to 1 ends the retries and the app receives onAdFailed.
			if (adModel.getCnt() < 5 && adModel.getPr() > 5) {
				adViewManager.rotatePriAd(adModel.getKeySuffix());
			} else {
				adViewManager.notifyInterface(adViewManager, adModel.getKey(), getSuffix(adModel), "onAdFailed", new String[] { adViewManager.removeSuffix(key) });
			}
		}

		@Override
		public final void onAdShowFailed(AdViewManager adViewManager,AdModel adModel, String key) {
			adViewManager.notifyInterface(adViewManager, adModel.getKey(), getSuffix(adModel), "onAdFailed", new String[] { adViewManager.removeSuffix(key) });
		}

		@Override
		public final void onAdReady(AdViewManager adViewManager,AdModel adModel, String key) {
			adViewManager.notifyInterface(adViewManager, adModel.getKey(), getSuffix(adModel), "onAdReady", new String[] { adViewManager.removeSuffix(key) });
		}

		@Override
		public final void onAdDisplyed(AdViewManager adViewManager,AdModel adModel, String key) {
			adViewManager.notifyInterface(adViewManager, adModel.getKey(), getSuffix(adModel), "onAdDisplay", new String[] { adViewManager.removeSuffix(key) });
			if (!TextUtils.equals(adModel.getNa(), "tortelix")) {
				adViewManager.getScheduler().execute(new ReportRunnable(adViewManager.getAdRationContext(key), 3, "http://i.r.adplatform.example/", adModel, adModel.getUnion_id() + "", ""));
			}

		}

		@Override
		public final void onAdClick(AdViewManager adViewManager,AdModel adModel, String key) {
			adViewManager.notifyInterface(adViewManager, adModel.getKey(), getSuffix(adModel), "onAdClick", new String[] { adViewManager.removeSuffix(key) });
			if (!TextUtils.equals(adModel.getNa(), "tortelix")) {
				adViewManager.getScheduler().execute(new ReportRunnable(adViewManager.getAdRationContext(key), 4, "http://c.r.adplatform.example/", adModel, adModel.getUnion_id() + "", ""));
			}
		}

		@Override
		public void onAdRotated(AdViewManager adViewManager, AdModel adModel) {
			// Hands the model's suffixed key to the subclass's delayed rotation.
			adViewManager.rotateThreadedDelayed(adModel.getKeySuffix());

		}

		@Override
		public final void onAdClosed(AdViewManager adViewManager,AdModel adModel, String key) {
			// Interstitial managers report closing as onAdDismiss; every other manager uses
			// onAdClose.
			if (adViewManager instanceof AdViewInterManager) {
				adViewManager.notifyInterface(adViewManager, adModel.getKey(), getSuffix(adModel), "onAdDismiss", new String[] { adViewManager.removeSuffix(key) });
			} else {
				adViewManager.notifyInterface(adViewManager, adModel.getKey(), getSuffix(adModel), "onAdClose", new String[] { adViewManager.removeSuffix(key) });
			}
		}

		@Override
		public final void onAdStatusChanged(AdViewManager adViewManager,AdModel adModel, String key, int status) {
			// status is boxed to Integer, so the listener is looked up with Integer as the second
			// parameter type.
			adViewManager.notifyInterface(adViewManager, adModel.getKey(), getSuffix(adModel), "onAdStatusChanged", new Object[] { adViewManager.removeSuffix(key), status });
		}

		@Override
		public final void onAdSplashNotifyCallback(AdViewManager adViewManager,AdModel adModel, String key, ViewGroup container, int imgId, int btnId) {
			// The two ids are boxed to Integer as well, and the container is matched by its
			// runtime class.
			adViewManager.notifyInterface(adViewManager, adModel.getKey(), getSuffix(adModel), "onAdSplashNotifyCallback", new Object[] { adViewManager.removeSuffix(key), container, imgId, btnId });
		}

		@Override
		public void onAdRewardVideoStart(AdViewManager adViewManager, AdModel adModel, String key) {
			// Only a report is sent; no listener method is called for a video start.
			if (!TextUtils.equals(adModel.getNa(), "tortelix")) {
				adViewManager.getScheduler().execute(new ReportRunnable(adViewManager.getAdRationContext(key), 6, "http://vp.r.adplatform.example/", adModel, adModel.getUnion_id() + "", ""));
			}

		}

		@Override
		public void onAdRewardVideoCached(AdViewManager adViewManager, AdModel adModel, String key) {
			adViewManager.notifyInterface(adViewManager, adModel.getKey(), getSuffix(adModel), "onAdRewardVideoCached", new String[] { adViewManager.removeSuffix(key) });
			if (!TextUtils.equals(adModel.getNa(), "tortelix")) {
				adViewManager.getScheduler().execute(new ReportRunnable(adViewManager.getAdRationContext(key), 5, "http://vl.r.adplatform.example/", adModel, adModel.getUnion_id() + "", ""));
			}
		}

		@Override
		public void onAdRewardVideoComplete(AdViewManager adViewManager, AdModel adModel, String key) {
			adViewManager.notifyInterface(adViewManager, adModel.getKey(), getSuffix(adModel), "onAdRewardVideoComplete", new String[] { adViewManager.removeSuffix(key) });
			if (!TextUtils.equals(adModel.getNa(), "tortelix")) {
				adViewManager.getScheduler().execute(new ReportRunnable(adViewManager.getAdRationContext(key), 7, "http://vcp.r.adplatform.example/", adModel, adModel.getUnion_id() + "", ""));
			}
		}

		@Override
		public void onAdRewardVideoReward(AdViewManager adViewManager, AdModel adModel, String key) {
			// Only the listener is called; unlike the other reward video events, no report is
			// sent.
			adViewManager.notifyInterface(adViewManager, adModel.getKey(), getSuffix(adModel), "onAdRewardVideoReward", new String[] { adViewManager.removeSuffix(key) });

		}

	}

}
