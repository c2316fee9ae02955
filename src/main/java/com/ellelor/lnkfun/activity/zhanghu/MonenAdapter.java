/*
 * Adapter for a ranked list of DSEntity rows, each showing a name, a fee, a 1-based rank, an
 * avatar and an optional badge. Rows recycle through a ViewHolder stored as the view's tag, and
 * avatars load asynchronously through the shared Universal Image Loader.
 */
package com.ellelor.lnkfun.activity.zhanghu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.pay.DSEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MonenAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so the owner's changes show after notifyDataSetChanged.
	 */
	private List<DSEntity> datas;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	public MonenAdapter(Context context,List<DSEntity> datas) {
		super();
		this.context = context;
		this.datas=datas;
		// Loading and failed images show ic_error, and an empty URI shows ic_launcher; RGB_565
		// uses 2 bytes per pixel instead of 4, and both memory and disk caching are on.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_error)
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true).build();
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_money_listview_item, null);
			holder.userName=(TextView) convertView.findViewById(R.id.money_item_userName);
			holder.money=(TextView) convertView.findViewById(R.id.money_item_money);
			holder.rank=(TextView) convertView.findViewById(R.id.money_item_rank);
			holder.head=(ImageView) convertView.findViewById(R.id.money_item_head);
			holder.v_icon = (ImageView) convertView.findViewById(R.id.money_item_v);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Positions 0 to 2 are the top three and get red ranks. Every row sets its color and badge
		// visibility in both branches because a recycled view keeps the previous row's state.
		if (position<=2) {
			holder.rank.setTextColor(Color.RED);
		}
		else{
			holder.rank.setTextColor(Color.BLACK);
		}
		holder.userName.setText(datas.get(position).getName());
		holder.money.setText(datas.get(position).getFee());
		holder.rank.setText((position+1)+"");
		if (datas.get(position).getGid() == 1) {
			holder.v_icon.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the badge's space in the layout.
			holder.v_icon.setVisibility(View.INVISIBLE);
		}
		imageLoader.displayImage(datas.get(position).getHeadImg(), holder.head,options);
		return convertView;
	}
	class ViewHolder{
		public TextView userName,money,rank;
		public ImageView head,v_icon;
	}
}
