/*
 * Generic RecyclerView holder that finds child views by id once and caches them in a SparseArray,
 * with chainable setters for click, long-click and touch listeners.
 */
package com.ellelor.lnkfun.adapter.shequ;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

	private SparseArray<View>	mViews;
	private View				mConvertView;
	private Context				mContext;

	public ViewHolder(Context context, View itemView) {
		super(itemView);
		mContext = context;
		mConvertView = itemView;
		mViews = new SparseArray<View>();
	}

	public static ViewHolder createViewHolder(Context context, View itemView) {
		ViewHolder holder = new ViewHolder(context, itemView);
		return holder;
	}

	/**
	 * Inflates with parent so the item gets its layout params, but without attaching, since
	 * RecyclerView attaches the item itself.
	 */
	public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
		View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		ViewHolder holder = new ViewHolder(context, itemView);
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 通过viewId获取控件
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// The first call for an id runs findViewById and caches the result, and later calls use
		// the cache. The cast is unchecked, so asking for the wrong T fails with a
		// ClassCastException at the caller.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	/**
	 * 为View设置点击监听事件
	 */
	public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		// The id has to exist in the item view, or getView returns null and setting the listener
		// throws. Each setter returns this so calls can be chained.
		View view = getView(viewId);
		view.setOnClickListener(listener);
		return this;
	}

	/**
	 * 为View设置长按监听事件
	 */
	public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
		View view = getView(viewId);
		view.setOnLongClickListener(listener);
		return this;
	}

	/**
	 * 为View设置触摸监听事件
	 */
	public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
		View view = getView(viewId);
		view.setOnTouchListener(listener);
		return this;
	}

}
