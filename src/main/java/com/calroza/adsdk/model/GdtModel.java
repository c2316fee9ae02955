package com.calroza.adsdk.model;

/**
 * Answer of a GDT click link: ret code and the click id with the download link.
 */
public class GdtModel {
	/**
	 * -1 when the answer has no ret.
	 */
	public int ret;
	/**
	 * null when the answer has no data object.
	 */
	public GdtInfo data;

	public static class GdtInfo {
		public String clickid;
		public String dstlink;
	}
}
