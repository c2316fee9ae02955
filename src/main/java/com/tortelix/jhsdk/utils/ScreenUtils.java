package com.tortelix.jhsdk.utils;

import android.content.Context;

public class ScreenUtils {

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, int dp) {
		// Adding 0.5 before the cast rounds: 3dp at density 1.5 is 4.5 + 0.5, giving 5. The cast
		// truncates toward zero, so negative dp does not round the same way.
		return (int) (dp * getScreenDensity(context) + 0.5f);
	}

	/**
	 * The largest size with the picture's aspect ratio that fits the box, as {width, height};
	 * e.g. 640x100 in a 320x200 box gives 320x50.
	 */
	public static int[] handleADSize(int width, int height, int boxWidth, int boxHeight) {
		// The smaller ratio keeps both sides inside the box. The casts round down, so a side may
		// come out one pixel short.
		float scale = Math.min((float) boxWidth / width, (float) boxHeight / height);
		return new int[] { (int) (width * scale), (int) (height * scale) };
	}
}
