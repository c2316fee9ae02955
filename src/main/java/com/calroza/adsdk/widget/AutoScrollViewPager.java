package com.calroza.adsdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that moves to the next page every interval (set by setInterval, which starts the
 * scrolling), wrapping to the first page after the last, until stopAutoScroll.
 */
public class AutoScrollViewPager extends ViewPager {
	/**
	 * Posts to the main looper, so page changes run on the UI thread even when setInterval is
	 * called elsewhere.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval;
	private final Runnable scroll = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// The modulo wraps around: with 3 pages, page 2 goes to page 0.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			// Reposts even with 0 or 1 page, so scrolling begins once pages are added.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public void setInterval(long interval) {
		this.interval = interval;
		// Removing first keeps only one scroll pending, however often the interval is set.
		handler.removeCallbacks(scroll);
		// An interval of 0 or less just stops the scrolling.
		if (interval > 0) {
			handler.postDelayed(scroll, interval);
		}
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scroll);
	}
}
