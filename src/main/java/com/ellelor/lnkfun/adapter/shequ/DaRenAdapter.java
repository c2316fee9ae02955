/*
 * Ranks community users in a list. Each row shows the user's avatar, name and memo, a badge when
 * gid is 1, and a 1-based rank number. The rank is drawn in red for the first three positions and
 * in black below them. The adapter reads the caller's list directly and caches child views in a
 * ViewHolder stored on each row.
 */
package com.ellelor.lnkfun.adapter.shequ;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.shequ.DaRen;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DaRenAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept as the caller's own list, not a copy, so the caller's later changes show up once the
	 * view refreshes.
	 */
	private List<DaRen> daRens;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public DaRenAdapter(Context context, List<DaRen> daRens) {
		imageLoader = ImageLoader.getInstance();
		this.context = context;
		this.daRens = daRens;
		// A missing avatar URL shows ic_launcher, while loading and failed images show ic_error.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_error)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true).build();
	}
	@Override
	public int getCount() {
		return daRens.size();
	}

	@Override
	public Object getItem(int position) {

		return daRens.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DaRen daRen = daRens.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_daren_listview_item, null);
			holder.head = (ImageView) convertView.findViewById(R.id.daren_item_head);
			holder.v_icon = (ImageView) convertView.findViewById(R.id.daren_item_v);
			holder.nick = (TextView) convertView.findViewById(R.id.daren_item_nick);
			holder.qianming = (TextView) convertView.findViewById(R.id.daren_item_qianming);
			holder.rank = (TextView) convertView.findViewById(R.id.daren_item_rank);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The badge visibility and rank colour are set on every bind, because recycled rows keep
		// their previous state.
		imageLoader.displayImage(daRen.getHeadImg(), holder.head, options);
		if (daRen.getGid() == 1) {
			holder.v_icon.setVisibility(View.VISIBLE);
		}else {
			holder.v_icon.setVisibility(View.INVISIBLE);
		}

		holder.nick.setText(daRen.getUserName());
		holder.qianming.setText(daRen.getMemo());
		// Ranks are position plus 1, so the first row reads "1".
		holder.rank.setText(position + 1 + "");


		// Positions 0 to 2 are coloured red; the default branch resets everything else to black.
		switch (position) {
			case 0:
				holder.rank.setTextColor(Color.RED);

				break;
			case 1:
				holder.rank.setTextColor(Color.RED);

				break;
			case 2:
				holder.rank.setTextColor(Color.RED);

				break;
			default:
				holder.rank.setTextColor(Color.BLACK);

				break;
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView head;
		public ImageView v_icon;
		public TextView nick;
		public TextView qianming;
		public TextView rank;
	}

}
