package com.calroza.adsdk.constant;

public class Constant {
	/** What a request to the ad server is for. */
	public enum REQUEST_TYPE {
		/**
		 * The ordinal goes to the server as "type", so keep this order (0, 1, 2).
		 */
		INIT_AD, SHOW_REPORT_AD, CLICK_REPORT_AD
	}
}
