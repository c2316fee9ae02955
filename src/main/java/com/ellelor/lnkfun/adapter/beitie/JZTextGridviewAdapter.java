/*
 * Fills a grid of square cells, each showing one JZText's thumbnail, or its title when the
 * thumbnail URL is empty. Grid positions run row by row across column cells. getView remaps each
 * position so that the list is read column by column, starting from the rightmost column, with
 * line items per column.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.jizi.JZText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JZTextGridviewAdapter extends BaseAdapter {
	private Context context;
	private List<JZText> list;
	/**
	 * Side length in pixels applied to each cell's image, both width and height.
	 */
	private int itemWidth;
	private int line;
	private int column;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public JZTextGridviewAdapter(Context context, List<JZText> list,
			int itemWidth, int line, int column) {
		this.context = context;
		this.list = list;
		this.itemWidth = itemWidth;
		this.line = line;
		this.column = column;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_error)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		// The position mapping in getView stays one-to-one when the list holds exactly line times
		// column items.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = View.inflate(context, R.layout.adapter_jzshow_gridview_item,
					null);
			holder.img = (ImageView) convertView.findViewById(R.id.jizishow_item_img);
			holder.txt = (TextView) convertView.findViewById(R.id.jizishow_item_txt);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((holder.img).getLayoutParams());
			// Sized only at inflate time; recycled views keep the size they already have.
			params.width = itemWidth;
			params.height = itemWidth;
			(holder.img).setLayoutParams(params);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		int j = position / column;
		int i = position % column;
		int num = (column - 1 - i) * line + j;
		imageLoader.displayImage(list.get(num).getPicture_thumb(), holder.img, options);
		// Empty URLs still go through displayImage, which shows the empty-URI drawable, and the
		// title is overlaid on top of it.
		if (TextUtils.isEmpty(list.get(num).getPicture_thumb())) {
			holder.txt.setVisibility(View.VISIBLE);
			holder.txt.setText(list.get(num).getTitle());
		}else {
			holder.txt.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView img;
		public TextView txt;
	}
}
