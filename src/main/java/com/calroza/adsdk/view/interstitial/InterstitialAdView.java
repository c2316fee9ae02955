package com.calroza.adsdk.view.interstitial;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The interstitial: the ad image (getAdimageView), a close button (getImageView), the ad mark
 * (getAdIcon, bottom right) and the advertiser logo (getIcon, bottom left).
 */
public class InterstitialAdView extends FrameLayout {
	private final ImageView adImageView;
	private final ImageView closeView;
	private final ImageView adIcon;
	private final ImageView icon;

	public InterstitialAdView(Context context) {
		super(context);
		adImageView = new ImageView(context);
		// Keeps the image's aspect ratio while wrap_content sizes the view.
		adImageView.setAdjustViewBounds(true);
		// Added first so the marks and the close button draw over the image.
		addView(adImageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		adIcon = new ImageView(context);
		addView(adIcon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.END));
		icon = new ImageView(context);
		addView(icon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.START));
		// Added last so the close button draws above everything, at the top end corner.
		closeView = new ImageView(context);
		// A platform drawable, so no asset is needed for the button.
		closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		addView(closeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.END));
	}

	public ImageView getAdimageView() {
		return adImageView;
	}

	public ImageView getImageView() {
		return closeView;
	}

	public ImageView getAdIcon() {
		return adIcon;
	}

	public ImageView getIcon() {
		return icon;
	}
}
