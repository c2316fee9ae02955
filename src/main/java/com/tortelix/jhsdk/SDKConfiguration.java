package com.tortelix.jhsdk;

/**
 * Settings the managers read: the app key sent with the configuration request, whether a
 * banner can be closed, the banner size, the GDT banner size and who shows interstitials.
 */
public class SDKConfiguration {
	/**
	 * This is sent as app_key in the configuration request.
	 */
	public String appKey;
	public BannerSwitcher bannerSwitcher = BannerSwitcher.DEFAULT;
	public AdSize adSize = AdSize.BANNER_AUTO_FILL;
	public AdGdtSize adGdtSize = AdGdtSize.DEFAULT;
	public InstlControlMode instlControlMode = InstlControlMode.UNSPECIFIED;

	public enum BannerSwitcher {
		/**
		 * With CANCLOSED the banner can be closed; with DEFAULT it cannot.
		 */
		DEFAULT, CANCLOSED
	}

	/** Ordinal 1: full width at 6.4:1, 2: 480x75 dp, 3: 729x90 dp; 0 keeps the view's own size. */
	public enum AdSize {
		/**
		 * The ordinals carry meaning, so the constants must not be reordered.
		 */
		BANNER_AUTO_FILL, BANNER_SMART, BANNER_480X75, BANNER_728X90
	}

	/** Ordinal 1: 50 dp high; 0 keeps the view's own height. */
	public enum AdGdtSize {
		/**
		 * The ordinals carry meaning, so the constants must not be reordered.
		 */
		DEFAULT, HEIGHT_50DP
	}

	/** UNSPECIFIED: the network shows the interstitial itself. */
	public enum InstlControlMode {
		UNSPECIFIED, USERCONTROL
	}
}
