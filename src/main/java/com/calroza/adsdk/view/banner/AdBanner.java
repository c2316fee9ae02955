package com.calroza.adsdk.view.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calroza.adsdk.listener.OnAdListener;
import com.calroza.adsdk.widget.AutoScrollViewPager;

/**
 * The banner: the pages of ad images, the ad mark (bottom right) and the advertiser logo
 * (bottom left) over them.
 */
public class AdBanner extends FrameLayout {
	private final AutoScrollViewPager viewPager;
	private final ImageView adIcon;
	private final ImageView ivIcon;
	private OnAdListener onAdListener;

	public AdBanner(Context context) {
		super(context);
		viewPager = new AutoScrollViewPager(context);
		// Children added later draw on top, so the pager goes first and the marks lie over it.
		addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		adIcon = new ImageView(context);
		// The ad mark has no image here, so it takes no space until one is set.
		addView(adIcon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.END));
		ivIcon = new ImageView(context);
		// The logo sits opposite the ad mark, at the bottom start corner.
		addView(ivIcon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.START));
	}

	public AutoScrollViewPager getViewPager() {
		return viewPager;
	}

	public ImageView getAdIcon() {
		return adIcon;
	}

	public ImageView getIvIcon() {
		return ivIcon;
	}

	public void setOnAdListener(OnAdListener onAdListener) {
		this.onAdListener = onAdListener;
	}
}
