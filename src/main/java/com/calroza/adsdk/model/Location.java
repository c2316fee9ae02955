package com.calroza.adsdk.model;

/**
 * Touch points of a click on an ad: where the finger went down and where it came up.
 */
public class Location {
	/**
	 * SplashAdView records down_* relative to the view and up_* in raw screen coordinates.
	 */
	public float down_x;
	public float down_y;
	public float up_x;
	public float up_y;
}
