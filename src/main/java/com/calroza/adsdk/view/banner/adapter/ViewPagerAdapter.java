package com.calroza.adsdk.view.banner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per banner image view.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private final List<View> list = new ArrayList<View>();

	public void setData(List<View> views) {
		list.clear();
		// The views are copied, so later changes to the caller's list do not reach the pager.
		list.addAll(views);
		notifyDataSetChanged();
	}

	public List<View> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, because instantiateItem returns the view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position);
		// The view must have no parent yet, or addView throws. destroyItem removes it before it
		// can be added again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
