package com.calroza.adsdk.model;

/**
 * Download report links of a third-party monitor (MoModel.dl); [clickid] in them is replaced
 * by the GDT click id.
 */
public class DownLinkModel {
	/**
	 * Empty, not null, when the JSON has no download_start.
	 */
	public String download_start;
}
