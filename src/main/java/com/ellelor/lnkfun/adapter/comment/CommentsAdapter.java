/*
 * Binds CommentEntity rows to item_comment_list views for a ListView, reusing each row's views
 * through a ViewHolder stored as the row tag. Each bind loads the avatar and sets the name, date
 * and like count. It then shows either text or a voice bar depending on the comment type and nests
 * a NoScrollListView of replies through SubCommentsAdapter. Clicks on content, voice bars and
 * replies go to an OnContentClickListener. Likes and loading more replies call ApiEngine directly
 * and update the row from their callbacks.
 */
package com.ellelor.lnkfun.adapter.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.api.ApiEngine;
import com.ellelor.lnkfun.api.ApiEngine.IDataCallback;
import com.ellelor.lnkfun.api.CustomException;
import com.ellelor.lnkfun.api.entity.CommentResponse.CommentEntity;
import com.ellelor.lnkfun.api.entity.CommentResponse.CommentEntity.SubCommentEntity;
import com.ellelor.lnkfun.entity.shequ.SonCommentEntity;
import com.ellelor.lnkfun.util.ViewUtil;
import com.ellelor.lnkfun.wedgit.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so getCount and getView read whatever the owner has put in it
	 * before calling notifyDataSetChanged.
	 */
	private List<CommentEntity> comments;
	private Context context;
	private DisplayImageOptions options;
	private OnContentClickListener OnContentClickListener;
	private int uid;// 登录用户id
	
	public CommentsAdapter(Context context, List<CommentEntity> comments, int uid) {
		this.context = context;
		this.comments = comments;
		this.uid = uid;
		// The same error drawable is shown while loading, for an empty URI and on failure. RGB_565
		// stores 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_error)
				.showImageForEmptyUri(R.drawable.ic_error)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
	}
	
	public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
		this.OnContentClickListener = onContentClickListener;
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place in the list rather than
		// the comment.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		final View itemView;
		// Inflation and view lookups happen only for a new row, and a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			vh = new ViewHolder();
			itemView = View.inflate(context, R.layout.item_comment_list,
					null);
			vh.itemView = itemView;
			vh.headIv = (ImageView) itemView.findViewById(R.id.tv_head);
			vh.darenIconIv = (ImageView) itemView
					.findViewById(R.id.iv_daren_icon);
			vh.nickNameTv = (TextView) itemView.findViewById(R.id.tv_nickname);
			vh.teacherIconIv = (ImageView) itemView
					.findViewById(R.id.iv_teacher_icon);
			vh.dateTv = (TextView) itemView.findViewById(R.id.tv_date);
			vh.zanBtn = (LinearLayout) itemView.findViewById(R.id.ll_zan);
			vh.zanCountTv = (TextView) itemView.findViewById(R.id.tv_zan_count);

			vh.voiceItemRl = (RelativeLayout) itemView
					.findViewById(R.id.rl_voice);
			vh.voiceIconIv = (ImageView) itemView
					.findViewById(R.id.iv_voice_icon);
			vh.voiceTimeTv = (TextView) itemView.findViewById(R.id.tv_voice_time);
			vh.voiceBgIv = (ImageView) itemView.findViewById(R.id.iv_voice);

			vh.contentTv = (TextView) itemView.findViewById(R.id.tv_content);

			vh.subComments = (RelativeLayout) itemView
					.findViewById(R.id.rl_sub_comment);
			vh.subListLv = (NoScrollListView) itemView
					.findViewById(R.id.ls_sub_comment);
			vh.moreCommentBtn = (TextView) itemView
					.findViewById(R.id.tv_more);
			itemView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
			itemView = convertView;
		}
		final CommentEntity comment = comments.get(position);
		ImageLoader.getInstance().displayImage(comment.getHeadimg(),
				vh.headIv, options);
		// Listeners are set again on every bind because a recycled row still carries the ones from
		// the comment it showed before.
		vh.headIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToDaRenPage(comment);
			}
			
		});
		vh.nickNameTv.setText(comment.getUsername());
		vh.nickNameTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goToDaRenPage(comment);
			}
			
		});
		// The teacher badge is shown only when gid equals 3.
		vh.teacherIconIv.setVisibility(comment.getGid() == 3 ? View.VISIBLE
				: View.GONE);
		vh.dateTv.setText(comment.getDate());
		vh.zanCountTv.setText(comment.getNum() + "");
		
		// The comment id is stored on the icon, replacing any id left there by the recycled row's
		// previous comment.
		vh.voiceIconIv.setTag(comment.getId());
		// replace a recycled wave animation with a stopped copy
		Drawable voiceWaveDrawable = vh.voiceIconIv.getDrawable();
		// The copy keeps every frame with its own duration and loops, and it is stopped before
		// display, so the row starts with no wave running.
		if (voiceWaveDrawable != null && voiceWaveDrawable instanceof AnimationDrawable) {
			AnimationDrawable voiceWaveAnimation = (AnimationDrawable) voiceWaveDrawable;
			voiceWaveAnimation.stop();
			final AnimationDrawable animationDrawable = new AnimationDrawable();
	        for (int i = 0; i < voiceWaveAnimation.getNumberOfFrames(); i++) {
	            animationDrawable.addFrame(voiceWaveAnimation.getFrame(i), voiceWaveAnimation.getDuration(i));
	        }
	        animationDrawable.setOneShot(false);
			vh.voiceIconIv.setImageDrawable(animationDrawable);
			animationDrawable.stop();
		}
		// 给赞
		vh.zanBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The count rises by one locally only after the server accepts the like, so 7
				// becomes 8 without reloading the list. An empty server message falls back to a
				// fixed tip.
				ApiEngine.getInstance().likeComment(uid, comment.getId(),
						new IDataCallback<String>() {

							@Override
							public void onSuccess(String msg) {
								comment.setNum(comment.getNum() + 1);
								vh.zanCountTv.setText(comment.getNum() + "");
								Toast.makeText(context,
										TextUtils.isEmpty(msg) ? "赞+1" : msg,
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFail(CustomException e) {
								Toast.makeText(context, e.getServerMsg(),
										Toast.LENGTH_SHORT).show();
							}

						});
			}
		});

		// 判断是否是语音或文字评论
		if (comment.getType() == 1) {
			vh.contentTv.setVisibility(View.VISIBLE);
			vh.voiceItemRl.setVisibility(View.GONE);
			vh.contentTv.setText(comment.getContent());
			vh.itemView.setOnClickListener(null);
			vh.contentTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (OnContentClickListener != null) {
						OnContentClickListener.onWordsCommentClick(position, comment);
					}
				}
			});
		} else {
			vh.contentTv.setVisibility(View.GONE);
			vh.voiceItemRl.setVisibility(View.VISIBLE);
			// The duration is shown in seconds, so 12 gives "12s", and ViewUtil sizes the voice
			// background from the same value.
			vh.voiceTimeTv.setText(comment.getVoice_time() + "s");
			ViewUtil.resolveVoiceBgWidth(vh.voiceBgIv, comment.getVoice_time());
			vh.voiceItemRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (OnContentClickListener != null) {
						OnContentClickListener.onVoiceCommentClick(position, comment);
					}
				}
			});
			// The whole-row click is set only for voice comments. Text rows clear it, so a
			// recycled text row keeps no row click left from an earlier voice comment.
			vh.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (OnContentClickListener != null) {
						OnContentClickListener.onVoiceItemClick(position, comment);
					}
				}
			});
		}

		final List<SubCommentEntity> subComments = comment.getSon();
		if (subComments != null && subComments.size() != 0) { // 有子评论
			vh.subComments.setVisibility(View.VISIBLE);
			// The button appears only while the replies are not yet loaded and the comment has
			// ispage 1. In every other case it is hidden and its listener removed, because the
			// view may be recycled.
			if (!comment.isHasLoadMore() && comment.getIspage() == 1) {
				vh.moreCommentBtn.setVisibility(View.VISIBLE);
				vh.moreCommentBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						ApiEngine.getInstance().getMoreComments(uid,
								comment.getId(),
								new IDataCallback<List<SubCommentEntity>>() {

									@Override
									public void onSuccess(
											List<SubCommentEntity> data) {
										// The comment is marked as loaded and the replies are
										// appended to the list getSon returned. The outer
										// notifyDataSetChanged then reruns getView, which hides
										// the button and builds a fresh SubCommentsAdapter from
										// that list. A null result still marks the comment as
										// loaded.
										comment.setHasLoadMore(true);
										vh.moreCommentBtn.setOnClickListener(null);
										if (data != null)
											subComments.addAll(data);
										BaseAdapter subAdapter = ((BaseAdapter) vh.subListLv
												.getAdapter());
										if (subAdapter != null)
											subAdapter.notifyDataSetChanged();
										CommentsAdapter.this.notifyDataSetChanged();
									}

									@Override
									public void onFail(CustomException e) {
										Toast.makeText(
												vh.moreCommentBtn.getContext(),
												e.getErrMsg(),
												Toast.LENGTH_SHORT).show();
									}

								});
					}
				});
			} else {
				vh.moreCommentBtn.setVisibility(View.GONE);
				vh.moreCommentBtn.setOnClickListener(null);
			}
			// The nested adapter gets its own copy of the replies. The copy compiles because
			// SubCommentEntity is a SonCommentEntity, and that is why the reply callbacks below
			// can cast back to SubCommentEntity.
			SubCommentsAdapter subAdapter = new SubCommentsAdapter(context,
					new ArrayList<SonCommentEntity>(subComments));
			// Reply callbacks pass the reply's position inside the nested list, not the outer row
			// position.
			subAdapter.setOnContentClickListener(new SubCommentsAdapter.OnContentClickListener() {
				
				@Override
				public void onSubWordsCommentClick(int position, SonCommentEntity entity) {
					if (OnContentClickListener != null) {
						OnContentClickListener.onSubWordsCommentClick(position, (SubCommentEntity) entity);
					}
				}
				
				@Override
				public void onSubVoiceCommentClick(int position, SonCommentEntity entity) {
					if (OnContentClickListener != null) {
						OnContentClickListener.onSubVoiceCommentClick(position, (SubCommentEntity) entity);
					}
				}
				
				@Override
				public void onSubVoiceItemClick(int position, SonCommentEntity entity) {
					if (OnContentClickListener != null) {
						OnContentClickListener.onSubVoiceItemClick(position, (SubCommentEntity) entity);
					}
				}
			});
			vh.subListLv.setAdapter(subAdapter);
		} else { // 无子评论
			// Hiding the block leaves the nested list's previous adapter attached, but it is not
			// shown.
			vh.subComments.setVisibility(View.GONE);
		}
		return itemView;
	}
	
	/**
	 * Opens DaRenActivity for the comment's author, passing the author's uid, avatar, name and gid
	 * as extras. Both the avatar and the nickname lead here.
	 */
	private void goToDaRenPage(CommentEntity comment) {
		Intent intent = new Intent(context, DaRenActivity.class);
		intent.putExtra("uid", comment.getUid());
		intent.putExtra("headImg", comment.getHeadimg());
		intent.putExtra("userName", comment.getUsername());
		intent.putExtra("gid", comment.getGid());
		context.startActivity(intent);
	}

	/**
	 * Holds one row's views so that getView looks them up only once for each inflated row.
	 */
	class ViewHolder {
		View itemView;
		ImageView headIv;
		ImageView darenIconIv;
		TextView nickNameTv;
		ImageView teacherIconIv;
		TextView dateTv;
		LinearLayout zanBtn;
		TextView zanCountTv;
		RelativeLayout voiceItemRl;
		ImageView voiceIconIv;
		TextView voiceTimeTv;
		TextView contentTv;
		ImageView voiceBgIv;
		RelativeLayout subComments;
		NoScrollListView subListLv;
		TextView moreCommentBtn;
	}
	
	/**
	 * 评论点击事件		
	 */
	public interface OnContentClickListener { 
		/**
		 * Top-level callbacks get the outer row position. For voice rows, the voice bar fires
		 * onVoiceCommentClick and the rest of the row fires onVoiceItemClick.
		 */
		void onWordsCommentClick(int position, CommentEntity entity); 
		void onVoiceCommentClick(int position, CommentEntity entity);
		void onVoiceItemClick(int position, CommentEntity entity);
		
		void onSubWordsCommentClick(int position, SubCommentEntity entity);
		void onSubVoiceCommentClick(int position, SubCommentEntity entity);
		void onSubVoiceItemClick(int position, SubCommentEntity entity);
		
	}
	
}
