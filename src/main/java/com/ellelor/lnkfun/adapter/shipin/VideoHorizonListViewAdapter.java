/*
 * Binds a list of ShiPin entries to the rows of a horizontal list. Each row layout is inflated
 * once and then reused through a ViewHolder stored in its tag. Each row shows the entry's index
 * string and title. Its colors follow the entry's flag: a flagged entry gets a tan image
 * background, a hidden overlay and black text, and any other entry gets a white background, a
 * visible overlay and white text.
 */
package com.ellelor.lnkfun.adapter.shipin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.shipin.ShiPin;

import java.util.List;

/**
 * 学习视频适配器
 * 
 */
public class VideoHorizonListViewAdapter extends BaseAdapter {

	private Context context;
	private int index = 0;
	private List<ShiPin> shiPins;

	public VideoHorizonListViewAdapter(Context context, List<ShiPin> shiPins) {
		this.context = context;
		this.shiPins = shiPins;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getCount() {
		return shiPins.size();
	}

	@Override
	public Object getItem(int position) {
		return shiPins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ShiPin shipin = shiPins.get(position);

		ViewHolder vh;

		// Child views are looked up only when a fresh row is inflated. A recycled row already
		// carries its holder in its tag, so getTag returns the cached lookups.
		if (convertView == null) {

			vh = new ViewHolder();

			convertView = View.inflate(context, R.layout.adapter_video_horizonlistview_item, null);

			vh.layout = (RelativeLayout) convertView.findViewById(R.id.video_hlistview_item);

			vh.img = (ImageView) convertView.findViewById(R.id.video_hlistview_item_img);
			vh.bg = (ImageView) convertView.findViewById(R.id.video_hlistview_item_bg);

			vh.order = (TextView) convertView.findViewById(R.id.video_hlistview_item_order);
			vh.title = (TextView) convertView.findViewById(R.id.video_hlistview_item_title);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Both branches set the same four properties. This keeps a recycled row that last showed a
		// flagged entry from keeping its highlight when it is bound to an unflagged one.
		if (shipin.isFlag()) {
			vh.img.setBackgroundColor(Color.parseColor("#ceb390"));
			vh.bg.setVisibility(View.INVISIBLE);
			vh.order.setTextColor(Color.BLACK);
			vh.title.setTextColor(Color.BLACK);
		} else {
			vh.img.setBackgroundColor(Color.WHITE);
			vh.bg.setVisibility(View.VISIBLE);
			vh.order.setTextColor(Color.WHITE);
			vh.title.setTextColor(Color.WHITE);
		}

		vh.order.setText(shipin.getIndexStr());
		vh.title.setText(shipin.getTitle());

		return convertView;
	}

	/**
	 * Caches the row's child views so that findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	class ViewHolder {
		public RelativeLayout layout;

		public ImageView img;
		public ImageView bg;

		public TextView order;
		public TextView title;
	}
}
