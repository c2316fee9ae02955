/*
 * Keeps the table that maps an ad-network type string to the adapter class that serves it. The
 * table is built once, inside a lazily created single instance. On the first getInstance call,
 * loadAdapters calls each adapter class's static load method, and each load registers its own
 * class through registerClass under a key such as "baidu_banner". AdViewAdapter later looks up
 * that key with adapterClassForAdType to choose which class to instantiate. Each load call is
 * isolated, so a network whose classes fail to link is left out of the table and the rest still
 * register.
 */
package com.tortelix.jhsdk;

import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.banner.AdBaiduBannerAdapter;
import com.tortelix.jhsdk.banner.AdTodayBannerAdapter;
import com.tortelix.jhsdk.banner.AdTortelixBannerAdapter;
import com.tortelix.jhsdk.banner2.AdGdtBanner2Adapter;
import com.tortelix.jhsdk.interstitial.AdBaiduInterAdapter;
import com.tortelix.jhsdk.interstitial.AdTortelixInterAdapter;
import com.tortelix.jhsdk.interstitial2.AdGdtInter2Adapter;
import com.tortelix.jhsdk.natives.AdBaiduNativeAdapter;
import com.tortelix.jhsdk.natives.AdGdtNativeAdapter;
import com.tortelix.jhsdk.natives.AdSoGouNativeAdapter;
import com.tortelix.jhsdk.natives.AdTodayNativeAdapter;
import com.tortelix.jhsdk.natives.AdTortelixNativesAdapter;
import com.tortelix.jhsdk.natives._360NativeAdapter;
import com.tortelix.jhsdk.rewardvideo.AdBaiduRewardVideoAdapter;
import com.tortelix.jhsdk.rewardvideo.AdTodayRewardVideoAdapter;
import com.tortelix.jhsdk.rewardvideo.AdTortelixRewardVideoAdapter;
import com.tortelix.jhsdk.rewardvideo._360RewardVideoAdapter;
import com.tortelix.jhsdk.splash.AdBaiduSplashAdapter;
import com.tortelix.jhsdk.splash.AdGdtSplashAdapter;
import com.tortelix.jhsdk.splash.AdSoGouSplashAdapter;
import com.tortelix.jhsdk.splash.AdTodaySplashAdapter;
import com.tortelix.jhsdk.splash.AdTortelixSplashAdapter;
import com.tortelix.jhsdk.splash._360SplashAdapter;

import java.util.HashMap;

public class AdViewAdRegistry {
	
	/**
	 * Stays null until the first getInstance call creates and fills the registry.
	 */
	private static AdViewAdRegistry mInstance = null;
	
	/**
	 * Registering the same key twice keeps only the class from the later registerClass call,
	 * because HashMap.put replaces the earlier value.
	 */
	private HashMap<String, Class<? extends AdViewAdapter>> mAdapterMap = null;

	private AdViewAdRegistry() {
		mAdapterMap = new HashMap<String, Class<? extends AdViewAdapter>>();
	}
	
	/**
	 * Only the first call builds the registry and loads the adapters; every later call returns
	 * that same object.
	 */
	public static AdViewAdRegistry getInstance() {
		if (mInstance == null) {
			mInstance = new AdViewAdRegistry();
			// Runs after mInstance is assigned, and each adapter's load receives this instance to
			// register into.
			mInstance.loadAdapters();
		}
		return mInstance;
	}
	
	/**
	 * Each load sits in its own try that catches Error, so an Error such as NoClassDefFoundError
	 * skips only that one adapter and the others still register. Keys come from each adapter's
	 * load, and where two adapters use the same key the one loaded later wins.
	 */
	private void loadAdapters() {
		// 百度广告
		try {
			AdBaiduBannerAdapter.load(this);
		} catch (Error e) {
		}
		try {
			AdBaiduInterAdapter.load(this);
		} catch (Error e) {
		}
		try {
			AdBaiduNativeAdapter.load(this);
		} catch (Error e) {
		}
		try {
			AdBaiduSplashAdapter.load(this);
		} catch (Error e) {
		}
		try {
			AdBaiduRewardVideoAdapter.load(this);
		} catch (Error e) {
		}
		// 广点通广告
		try {
			AdGdtBanner2Adapter.load(this);
		} catch (Error e) {
		}
		try {
			AdGdtInter2Adapter.load(this);
		} catch (Error e) {
		}
		try {
			AdGdtNativeAdapter.load(this);
		} catch (Error e) {
		}
		try {
			AdGdtSplashAdapter.load(this);
		} catch (Error e) {
		}
		// 360广告
		try {
			_360NativeAdapter.load(this);
		} catch (Error e) {
		}
		try {
			_360RewardVideoAdapter.load(this);
		} catch (Error e) {
		}
		try {
			_360SplashAdapter.load(this);
		} catch (Error e) {
		}
		// 搜狗广告
		try {
			AdSoGouNativeAdapter.load(this);
		} catch (Error e) {
		}
		try {
			AdSoGouSplashAdapter.load(this);
		} catch (Error e) {
		}
		// 今日头条广告
		try {
			AdTodaySplashAdapter.load(this);
		} catch (Error e) {
		}
		try {
			AdTodayBannerAdapter.load(this);
		} catch (Error e) {
		}
		try {
			AdTodayNativeAdapter.load(this);
		} catch (Error e) {
		}
		try {
			AdTodayRewardVideoAdapter.load(this);
		} catch (Error e) {
		}
		//云高广告
		try {
			AdTortelixBannerAdapter.load(this);
		} catch (Error e) {
		}
		try {
			AdTortelixInterAdapter.load(this);
		} catch (Error e) {
		}
		try {
			AdTortelixNativesAdapter.load(this);
		} catch (Error e) {
		}
		try {
			AdTortelixSplashAdapter.load(this);
		} catch (Error e) {
		}
		try {
			AdTortelixRewardVideoAdapter.load(this);
		} catch (Error e) {
		}
	}

	public void registerClass(String adNetworkType,
			Class<? extends AdViewAdapter> adapterClass) {
		mAdapterMap.put(adNetworkType, adapterClass);
	}

	/**
	 * Returns null for a key that no adapter registered, and AdViewAdapter.getAdapter treats that
	 * as an unsupported type.
	 */
	public Class<? extends AdViewAdapter> adapterClassForAdType(
			String adNetworkType) {
		return mAdapterMap.get(adNetworkType);
	}
}
