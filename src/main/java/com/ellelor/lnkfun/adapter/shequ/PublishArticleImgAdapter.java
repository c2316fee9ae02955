package com.ellelor.lnkfun.adapter.shequ;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.List;

public class PublishArticleImgAdapter extends RecyclerView.Adapter<PublishArticleImgAdapter.MyViewHolder> {

	private final Context			mContext;
	private final LayoutInflater	mLayoutInflater;
	private List<String>		mDatas;
	private OnClickListener		onClickListener;

	public PublishArticleImgAdapter(Context context, List<String> data) {
		this.mDatas = data;
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {

		// A null list counts as empty.
		return mDatas == null ? 0 : mDatas.size();
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		String url = mDatas.get(position);
		holder.bindData(position);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();

		if (url.startsWith("android.resource://")) {
			holder.ivDelete.setVisibility(View.GONE);
			holder.ivAdd.setVisibility(View.VISIBLE);

			holder.imageView.setImageResource(0);
		} else {
			ImageLoader
					.with(mContext)
					.load("file://" + url)
					.into(holder.imageView);

			holder.ivDelete.setVisibility(View.VISIBLE);
			holder.ivAdd.setVisibility(View.GONE);
		}

		// Only indices 0 to 8 are shown, so at most nine slots are visible; with ten entries, the
		// tenth one (index 9) is hidden.
		if (position >= 9) {
			holder.imageView.setVisibility(View.GONE);
			holder.mItemView.setVisibility(View.GONE);
			holder.ivAdd.setVisibility(View.GONE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.mItemView.setVisibility(View.VISIBLE);
			// The add icon is shown only on the placeholder slot; image slots keep it hidden.
			holder.ivAdd.setVisibility(url.startsWith("android.resource://") ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_publish_article_image, viewGroup, false));
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		ImageView	imageView, ivDelete, ivAdd;
		/**
		 * Position last set by bindData. The delete listener reads it at click time, so it follows
		 * the holder each time the holder is rebound.
		 */
		int			position;
		View		mItemView;

		public MyViewHolder(View itemView) {

			super(itemView);
			mItemView = itemView;
			imageView = (ImageView) itemView.findViewById(R.id.image);
			ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
			ivAdd = (ImageView) itemView.findViewById(R.id.iv_add);

			ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickListener != null) {
						onClickListener.onClickDelete(position);
					}
				}
			});
		}

		public void bindData(int position) {
			this.position = position;

		}

	}

	public interface OnClickListener {

		void onClickItem(int position);

		void onClickDelete(int position);

	}
}
