/*
 * Shows posts the user has collected: the author's avatar loaded through Universal Image Loader, a
 * badge when gid is 1, the nickname, the time, styled memo text and an optional grid of images.
 * Tapping the text or a grid image opens ShaiShaiActivity in collected-post mode with the post's
 * url and ids, which are read from the list at click time by position. The memo is split by its
 * first five characters: one of three fixed prefixes gets textStyle3 with the rest in textStyle4,
 * and anything else is styled entirely with textStyle4.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.ShaiShaiActivity;
import com.ellelor.lnkfun.entity.zhanghu.tiezi.MTieZi;
import com.ellelor.lnkfun.wedgit.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我收藏的帖子 - Adapter
 * 
 */
public class MyCTieZiListViewAdapter extends BaseAdapter {

	private Context context;

	private List<MTieZi> mTieZis;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options;

	public MyCTieZiListViewAdapter(Context context, List<MTieZi> mTieZis) {

		this.context = context;
		this.mTieZis = mTieZis;

		// ic_error shows while loading and on failure, and ic_launcher shows for an empty URI.
		// Images are cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_error).showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return mTieZis.size();
	}

	@Override
	public Object getItem(int position) {
		return mTieZis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder vh;

		MTieZi tz = mTieZis.get(position);

		if (convertView == null) {

			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_mycollection_listview_item, null);

			vh.head = (ImageView) convertView.findViewById(R.id.mycollection_item_head);
			vh.v_icon = (ImageView) convertView.findViewById(R.id.mycollection_item_v);

			vh.nick = (TextView) convertView.findViewById(R.id.mycollection_item_nick);
			vh.date = (TextView) convertView.findViewById(R.id.mycollection_item_date);
			vh.gridView = (NoScrollGridView) convertView.findViewById(R.id.mycollection_item_img);
			vh.text = (TextView) convertView.findViewById(R.id.mycollection_item_text);

			convertView.setTag(vh);
		} else {

			vh = (ViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(tz.getHeadImg(), vh.head, options);
		// INVISIBLE rather than GONE keeps the badge's space, so the nickname's position does not
		// shift between rows.
		if (tz.getGid() == 1) {
			vh.v_icon.setVisibility(View.VISIBLE);
		} else {
			vh.v_icon.setVisibility(View.INVISIBLE);
		}
		vh.nick.setText(tz.getUserNmae());
		vh.date.setText(tz.getTime());

		// isEmpty is true for both null and "", so a missing memo hides the text view instead of
		// leaving a blank line.
		if (TextUtils.isEmpty(tz.getMemo())) {

			vh.text.setVisibility(View.GONE);
		} else {
			vh.text.setVisibility(View.VISIBLE);

			SpannableString ss = null;

			// Memos shorter than five characters cannot hold a prefix, and substring(0, 5) would
			// throw on them, so they are styled whole.
			if (tz.getMemo().length() < 5) {
				ss = new SpannableString(tz.getMemo());
				ss.setSpan(new TextAppearanceSpan(context, R.style.textStyle4), 0, tz.getMemo().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			} else {

				String fs = tz.getMemo().substring(0, 5);

				String ls = tz.getMemo().substring(5);

				// For "作品求教:xyz", characters 0 to 5 get textStyle3 and characters 5 to 8 get
				// textStyle4. fs + ls rebuilds the full memo, so the span bounds match the shown
				// text.
				if (fs.equals("笔画求教:") || fs.equals("单字求教:") || fs.equals("作品求教:")) {
					fs = fs + ls;
					ss = new SpannableString(fs);
					ss.setSpan(new TextAppearanceSpan(context, R.style.textStyle3), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					ss.setSpan(new TextAppearanceSpan(context, R.style.textStyle4), 5, fs.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				} else {
					ss = new SpannableString(tz.getMemo());
					ss.setSpan(new TextAppearanceSpan(context, R.style.textStyle4), 0, tz.getMemo().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			vh.text.setText(ss, TextView.BufferType.SPANNABLE);
		}

		// The grid is shown only for a non-null, non-empty image list. A new
		// MyTieZiGridViewAdapter is built on every bind, so a recycled row never shows the images
		// of the post it held before.
		if (tz.getImg() != null && tz.getImg().size() > 0) {
			vh.gridView.setVisibility(View.VISIBLE);

			final MyTieZiGridViewAdapter adapter = new MyTieZiGridViewAdapter(context, tz.getImg());
			vh.gridView.setAdapter(adapter);
			vh.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Intent skip = new Intent(context, ShaiShaiActivity.class);
					skip.putExtra("canDelete", true);
					skip.putExtra("title", "收藏的帖子");
					skip.putExtra("type", 3);
					skip.putExtra("url", mTieZis.get(position).getMessage_url());
					skip.putExtra("CID", mTieZis.get(position).getCid());
					skip.putExtra("TID", mTieZis.get(position).getType());
					skip.putExtra("id", mTieZis.get(position).getTid());
					skip.putExtra("gid", mTieZis.get(position).getGid());
					context.startActivity(skip);
				}
			});
		} else {
			vh.gridView.setVisibility(View.GONE);
		}
		// Listeners are set again on each bind so that a recycled row opens the post at its
		// current position. scid carries the collection entry's id along with the post's own ids.
		vh.text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent skip = new Intent(context, ShaiShaiActivity.class);

				skip.putExtra("canDelete", true);
				skip.putExtra("title", "收藏的帖子");
				skip.putExtra("type", 3);
				skip.putExtra("url", mTieZis.get(position).getMessage_url());
				skip.putExtra("CID", mTieZis.get(position).getCid());
				skip.putExtra("TID", mTieZis.get(position).getType());
				skip.putExtra("id", mTieZis.get(position).getTid());
				skip.putExtra("gid", mTieZis.get(position).getGid());
				skip.putExtra("scid", mTieZis.get(position).getId());
				Log.d("--------->", "收藏的帖子");
				context.startActivity(skip);
			}
		});
		// This listener sends the same extras as the text click, including scid, and it is set
		// even when the grid is hidden.
		vh.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {

				Intent skip = new Intent(context, ShaiShaiActivity.class);

				skip.putExtra("canDelete", true);
				skip.putExtra("title", "收藏的帖子");
				skip.putExtra("type", 3);
				skip.putExtra("url", mTieZis.get(position).getMessage_url());
				skip.putExtra("CID", mTieZis.get(position).getCid());
				skip.putExtra("TID", mTieZis.get(position).getType());
				skip.putExtra("id", mTieZis.get(position).getTid());
				skip.putExtra("gid", mTieZis.get(position).getGid());
				skip.putExtra("scid", mTieZis.get(position).getId());
				context.startActivity(skip);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's six child views, which are looked up once when the row is inflated.
	 */
	class ViewHolder {
		public ImageView head;
		public ImageView v_icon;
		public TextView nick;
		public TextView date;
		public NoScrollGridView gridView;
		public TextView text;
	}
}
