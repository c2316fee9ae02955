package com.calroza.adsdk.view.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroza.adsdk.imageload.ImageLoader;
import com.calroza.adsdk.model.Location;

/**
 * The splash: the ad picture (setAdContent), the ad mark (getIvAd, bottom right), the
 * advertiser logo (getLogo, bottom left) and a skip button showing the seconds left; it
 * remembers the touch points of a click (getLocations).
 */
public class SplashAdView extends FrameLayout {
	private final ImageView content;
	private final ImageView ivAd;
	private final ImageView logo;
	private final TextView tvDownTimer;
	private final Location location = new Location();
	private SplashAdCloseListener listener;

	public interface SplashAdCloseListener {
		void onAdClose();

		void onAdDisplay();

		void onAdClick();
	}

	public SplashAdView(Context context) {
		super(context);
		content = new ImageView(context);
		// CENTER_CROP fills the whole view and cuts off the picture's edges rather than leaving
		// bars.
		content.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Added first so the marks, the logo and the countdown draw over the picture.
		addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ivAd = new ImageView(context);
		addView(ivAd, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.END));
		logo = new ImageView(context);
		addView(logo, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.START));
		tvDownTimer = new TextView(context);
		tvDownTimer.setTextColor(Color.WHITE);
		// ARGB with alpha 0x88 (136 of 255), which is black at about half opacity.
		tvDownTimer.setBackgroundColor(0x88000000);
		addView(tvDownTimer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.END));
		// Tapping the countdown counts as closing the ad, not as a click.
		tvDownTimer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onAdClose();
			}
		});
		// Only taps on the picture report a click. The marks and the logo lie over it and catch
		// their own taps.
		content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onAdClick();
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Down uses getX/getY, relative to this view, while up uses raw screen coordinates.
			// The two pairs match only when the view sits at the screen's top left.
			location.down_x = ev.getX();
			location.down_y = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			location.up_x = ev.getRawX();
			location.up_y = ev.getRawY();
		}
		// The event is always passed on after recording, so children still get their taps.
		return super.dispatchTouchEvent(ev);
	}

	public void setSplashAdCloseListener(SplashAdCloseListener listener) {
		this.listener = listener;
	}

	/** Loads the ad picture from its link. */
	public void setAdContent(String pictureUrl) {
		// true means the cache is used.
		ImageLoader.getInstance().loadImage(pictureUrl, content, true);
	}

	/**
	 * The text is shown as given, so the caller formats the seconds.
	 */
	public void setTvDownTimer(String seconds) {
		tvDownTimer.setText(seconds);
	}

	public ImageView getIvAd() {
		return ivAd;
	}

	public ImageView getLogo() {
		return logo;
	}

	public Location getLocations() {
		return location;
	}
}
