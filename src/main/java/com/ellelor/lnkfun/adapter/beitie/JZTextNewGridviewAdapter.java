/*
 * Renders each JZText entry as a square grid cell: an image loaded by URL and optionally
 * recoloured, or the entry's title as text when it has no thumbnail. A cell's grid position is
 * mapped to a data index through StringUtils.dealWithPosition, using the composing type and the
 * line and column counts. Decoded bitmaps are kept in imgBitmaps, a list with one slot per entry
 * in the same order as dataList. That list is filled both by getView's loads and by the
 * getAsyImgBitmaps prefetch, and callers read it through getImgBitmaps. The colour and annotation
 * setters only change fields that later binds and loads read; they do not refresh the grid
 * themselves.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityFanJianDetail;
import com.ellelor.lnkfun.activity.betite.ActivityShowJZ;
import com.ellelor.lnkfun.entity.LineType;
import com.ellelor.lnkfun.entity.zitie.jizi.JZText;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.imageloader.Target;
import com.ellelor.lnkfun.util.ImageUtil;
import com.ellelor.lnkfun.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class JZTextNewGridviewAdapter extends BaseAdapter {

	/**
	 * Holds its own copy of the entries; slot i of imgBitmaps belongs to entry i here.
	 */
	private List<JZText> dataList = new ArrayList<JZText>();

	private Context context;

	/**
	 * When either colour is non-zero, loaded bitmaps are recoloured and text cells use these
	 * colours; when both are zero, images are used as loaded and text cells get white and
	 * color_333333.
	 */
	private int backgroundColor;
	private int wordColor;

	/**
	 * Line and column counts, together with composingType, are only used to map a grid position to
	 * a data index.
	 */
	private int line;
	private int column;
	private int lkLine;
	private int lkColumn;
	private int composingType;
	/**
	 * While false, the full picture URL is loaded, with the thumbnail URL as fallback when the
	 * picture URL is empty.
	 */
	private boolean useThumb = false;

	/**
	 * 1 shows the outer annotation view, 2 shows the inner one, and any other value hides both.
	 */
	private int shiWenType = 1;
	private int itemWidth;
	/**
	 * Kept so that switching the annotation type back to 1 restores the width given to the
	 * constructor.
	 */
	private int originalItemWidth;

	/**
	 * Incremented for each load started by getAsyImgBitmaps and decremented in both its success
	 * and failure callbacks, so it returns to zero once all of those loads have ended; loads
	 * started by getView do not touch it.
	 */
	private int modCount = 0;

	/**
	 * Callbacks capture the list reference current at request time, so after resetListData swaps
	 * in a new list, late results land in the old one.
	 */
	private volatile List<Bitmap> imgBitmaps;

	public JZTextNewGridviewAdapter(Context context, List<JZText> list, int itemWidth,
								 int line, int column, int lkLine, int lkColumn, int composingType) {
		this.context = context;
		dataList.clear();
		dataList.addAll(list);
		// Pre-filled with nulls because ArrayList.set on an index past the current size throws,
		// and the load callbacks write by index.
		imgBitmaps = new ArrayList<Bitmap>(list.size());
		for (int i = 0; i < list.size(); i++) {
			imgBitmaps.add(null);
		}
		this.itemWidth = itemWidth;
		this.originalItemWidth = itemWidth;
		this.line = line;
		this.column = column;
		this.lkLine = lkLine;
		this.lkColumn = lkColumn;
		this.composingType = composingType;
	}

	/**
	 * Starts a load for each entry that has a thumbnail and an empty slot; text-only entries and
	 * already loaded slots are skipped. For example, with three entries where the first is loaded
	 * and the second has no thumbnail, only the third is requested and modCount ends at 1 until
	 * its callback runs.
	 */
	public void getAsyImgBitmaps() {
		modCount = 0;
		final List<Bitmap> bitmaps = imgBitmaps;
		for (int i=0; i<dataList.size(); i++) {
			final int index = i;
			JZText jzTextEntity = dataList.get(index);
			if (!TextUtils.isEmpty(jzTextEntity.getPicture_thumb()) && imgBitmaps.get(index) == null) {
				String wordImgUrl = useThumb?jzTextEntity.getPicture_thumb():jzTextEntity.getPicture();
				if (TextUtils.isEmpty(wordImgUrl))
					wordImgUrl = jzTextEntity.getPicture_thumb();

				modCount++;
				ImageLoader.with(context)
						.load(wordImgUrl)
						.placeholder(R.drawable.ic_empty)
						.error(R.drawable.ic_error)
						.into(new Target() {
							@Override
							public void onBitmapLoaded(Bitmap bitmap) {
								if (bitmap != null) {
									// Same recolouring rule as getView, so prefetched and
									// displayed bitmaps match.
									if (wordColor != 0 || backgroundColor != 0) {
										Bitmap changedBitmap = ImageUtil.getChangedBitmapByOpenCV(bitmap, wordColor, backgroundColor);
										bitmaps.set(index, changedBitmap);
									} else {
										bitmaps.set(index, bitmap);
									}
								}
								// Counted down even when the bitmap is null, so a null result
								// still ends the pending count.
								modCount--;
							}

							@Override
							public void onBitmapFailed(Drawable errorDrawable) {
								modCount--;
							}

							@Override
							public void onPrepareLoad(Drawable placeHolderDrawable) {
							}
						});
			}
		}
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	public List<Bitmap> getImgBitmaps() {
		return imgBitmaps;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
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
			convertView = View.inflate(context, R.layout.adapter_jzshow_gridview_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.jizishow_item_img);
			holder.txt = (TextView) convertView.findViewById(R.id.jizishow_item_txt);
			holder.border = (ImageView) convertView.findViewById(R.id.jizishow_item_border);
			holder.imgBian = (ImageView) convertView.findViewById(R.id.jizishow_item_bian);
			holder.tvShiWenInner = (TextView) convertView.findViewById(R.id.jizishow_item_shi_wen_inner);
			holder.tvShiWenOut = (TextView) convertView.findViewById(R.id.jizishow_item_shi_wen_out);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every size derives from itemWidth with integer division; with itemWidth 200 the image,
		// text and border are 200 px square, the variant icon 50 px, the inner annotation box 40
		// px, annotation text 25 px and the title 100 px.
		RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
		params0.width = params0.height = itemWidth;
		holder.img.setLayoutParams(params0);

		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.txt.getLayoutParams();
		params1.width = params1.height = itemWidth;
		holder.txt.setLayoutParams(params1);

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.border.getLayoutParams();
		params2.width = params2.height = itemWidth;
		holder.border.setLayoutParams(params2);

		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) holder.imgBian.getLayoutParams();
		params4.width = itemWidth / 4;
		params4.height = itemWidth / 4;
		holder.imgBian.setLayoutParams(params4);

		// 释文
		RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) holder.tvShiWenInner.getLayoutParams();
		params5.width = itemWidth / 5;
		params5.height = itemWidth / 5;
		holder.tvShiWenInner.setLayoutParams(params5);
		
		holder.tvShiWenInner.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemWidth / 8);
		holder.tvShiWenOut.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemWidth / 8);

		holder.txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemWidth / 2);

		// The data index can differ from the grid position, depending on composingType; it picks
		// both the entry and the bitmap slot written below.
		final int index = StringUtils.dealWithPosition(composingType,
				position, column, line, lkColumn, lkLine);
		JZText JZTextEntity = dataList.get(index);

		// Entries without a thumbnail are drawn as text; the image view stays INVISIBLE rather
		// than GONE, so the cell keeps its layout.
		if (TextUtils.isEmpty(JZTextEntity.getPicture_thumb())) {
			holder.txt.setVisibility(View.VISIBLE);
			holder.txt.setText(JZTextEntity.getTitle());
			holder.img.setVisibility(View.INVISIBLE);
			if (wordColor != 0 || backgroundColor != 0) {
				holder.txt.setBackgroundColor(backgroundColor);
				holder.txt.setTextColor(wordColor);
			} else {
				holder.txt.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
				holder.txt.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
			}
		} else {
			holder.txt.setVisibility(View.INVISIBLE);
			holder.img.setVisibility(View.VISIBLE);

			final ImageView imageView = holder.img;
			final List<Bitmap> bitmaps = imgBitmaps;
			// A new token per bind: when a recycled view is bound again, its tag changes, so a
			// late callback from the earlier bind fails the identity check and does not overwrite
			// the newer image, though it still fills the bitmap slot.
			final Object loadTag = new Object();
			imageView.setTag(R.id.jizishow_item_img, loadTag);

			String wordImgUrl = useThumb?JZTextEntity.getPicture_thumb():JZTextEntity.getPicture();
			if (TextUtils.isEmpty(wordImgUrl))
				wordImgUrl = JZTextEntity.getPicture_thumb();

			ImageLoader.with(context)
					.load(wordImgUrl)
					.placeholder(R.drawable.ic_empty)
					.error(R.drawable.ic_error)
					.into(new Target() {
						@Override
						public void onBitmapLoaded(Bitmap bitmap) {
							if (bitmap != null) {
								if (wordColor != 0 || backgroundColor != 0) {
									Bitmap changedBitmap = ImageUtil.getChangedBitmapByOpenCV(bitmap, wordColor, backgroundColor);
									if (imageView.getTag(R.id.jizishow_item_img) == loadTag)
										imageView.setImageBitmap(changedBitmap);
									bitmaps.set(index, changedBitmap);
								} else {
									if (imageView.getTag(R.id.jizishow_item_img) == loadTag)
										imageView.setImageBitmap(bitmap);
									bitmaps.set(index, bitmap);
								}
							}
						}

						@Override
						public void onBitmapFailed(Drawable errorDrawable) {
							// On failure only the view is updated; the bitmap slot stays null, so
							// a later getAsyImgBitmaps call will request it again.
							if (imageView.getTag(R.id.jizishow_item_img) == loadTag)
								imageView.setImageResource(R.drawable.ic_error);
						}

						@Override
						public void onPrepareLoad(Drawable placeHolderDrawable) {
						}
					});
		}

		// The border is set only when hosted by ActivityShowJZ; a type of -1 or an unknown
		// resource id of -1 hides it.
		if (context instanceof ActivityShowJZ) {
			ActivityShowJZ activityShowJZ = (ActivityShowJZ) context;
			int selectBorderType = activityShowJZ.getSelectBorderType();
			if (selectBorderType != -1) {
				int resId = LineType.getResId(LineType.getLineTypeEnum(selectBorderType));
				if (resId == -1) {
					holder.border.setVisibility(View.GONE);
				} else {
					holder.border.setVisibility(View.VISIBLE);
					holder.border.setImageResource(resId);
				}
			} else {
				holder.border.setVisibility(View.GONE);
			}
		}
		// The variant icon appears only for entries with a FanJian URL and opens the detail screen
		// with that single URL.
		if (!TextUtils.isEmpty(JZTextEntity.getFanJianUrl())) {
			holder.imgBian.setVisibility(View.VISIBLE);
			holder.imgBian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> fanJianList = new ArrayList<>();
					fanJianList.add(JZTextEntity.getFanJianUrl());
					ActivityFanJianDetail.actionStart(context, "", fanJianList, 0);
				}
			});
		} else {
			holder.imgBian.setVisibility(View.GONE);
		}

		holder.tvShiWenInner.setText(JZTextEntity.getTitle());
		holder.tvShiWenOut.setText(JZTextEntity.getShiWen());
		// Both annotation views already hold their text; this switch only decides which one is
		// visible.
		switch (shiWenType) {
			case 1://外部释文
				holder.tvShiWenOut.setVisibility(View.VISIBLE);
				holder.tvShiWenInner.setVisibility(View.GONE);
				break;
			case 2://内部释文
				holder.tvShiWenInner.setVisibility(View.VISIBLE);
				holder.tvShiWenOut.setVisibility(View.GONE);
				break;
			default://关闭释文
				holder.tvShiWenInner.setVisibility(View.GONE);
				holder.tvShiWenOut.setVisibility(View.GONE);
				break;
		}
		// Applied after the switch, so an empty title hides the inner view even when shiWenType is
		// 2.
		if (TextUtils.isEmpty(JZTextEntity.getTitle())) {
			holder.tvShiWenInner.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * A null list is ignored; otherwise a new all-null bitmap list sized to the new entries is
	 * created, so earlier bitmaps are dropped and have to be loaded again.
	 */
	public void resetListData(List<JZText> list) {
		if (list != null) {
			dataList.clear();
			dataList.addAll(list);
			if (imgBitmaps == null)
				imgBitmaps = new ArrayList<Bitmap>(list.size());
			else
				imgBitmaps = new ArrayList<Bitmap>(list.size());
			for (int i = 0; i < list.size(); i++) {
				imgBitmaps.add(null);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Takes effect for loads and binds that happen afterwards; bitmaps already cached keep their
	 * old colours.
	 */
	public void setChangedColor(int backgroundColor, int wordColor) {
		this.backgroundColor = backgroundColor;
		this.wordColor = wordColor;
	}
	
	/**
	 * For type 1 the width argument is ignored and the constructor width is restored; for example,
	 * with an original width of 200, (2, 160) sets 160 and a later (1, 160) sets 200 again.
	 */
	public void setShiWenType(int shiWenType, int itemWidth) {
		this.shiWenType = shiWenType;
		if (shiWenType == 1) {
			this.itemWidth = originalItemWidth;
		} else {
			this.itemWidth = itemWidth;
		}
	}

	/**
	 * Stored as the convertView tag so recycled cells skip the findViewById lookups.
	 */
	class ViewHolder {

		public ImageView img;
		public TextView txt;
		public ImageView border;
		public ImageView imgBian;
		public TextView tvShiWenInner;
		public TextView tvShiWenOut;
	}
}
