/*
 * Binds community posts to rows of a BaseAdapter list and wires each row's actions. getView fills
 * a recycled row from the TieZiListBean at its position. The row's click listeners call the
 * private helpers, which send like, collect and follow requests through MoQuApiNew, open the
 * detail screen or show a share board. The bean list is the shared state: setData replaces it, and
 * each request callback edits the bean at the clicked position and then calls notifyDataSetChanged
 * so getView redraws the row with the new counts or follow state.
 */
package com.ellelor.lnkfun.adapter.shequ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.activity.shequ.ShaiShaiActivity;
import com.ellelor.lnkfun.adapter.zhanghu.MyTieZiGridViewAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.common.ShareType;
import com.ellelor.lnkfun.entity.shequ.TieZiListBean;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.NoScrollGridView;
import com.ellelor.lnkfun.widget.CustomShareBoard;

import java.util.ArrayList;
import java.util.List;

public class CommunityTieZiListAdapter extends BaseAdapter {
	private Context				mContext;
	/**
	 * Backing list for every row. It is only cleared and refilled, never replaced, so the
	 * positions used by getView and by the request callbacks all index into this one instance.
	 */
	private List<TieZiListBean>	tieZiListBeans	= new ArrayList<>();
	private int					type;

	public CommunityTieZiListAdapter(Context mContext, int type) {
		this.mContext = mContext;
		this.type = type;
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated, so rebinding a
	 * recycled row skips the findViewById calls.
	 */
	class ViewHolder {
		public NoScrollGridView	gridView;
		public TextView			date;
		public TextView			nick;
		public ImageView		head;
		public ImageView		v_icon;
		public ImageView		commented;
		public ImageView		teacherLogo;
		public ImageView		xia;
		public TextView			content;
		public TextView			tvZanNum;				//点赞数
		public ImageView		ivFollow;				//关注icon
		public TextView			tvFollow;				//关注文字
		public LinearLayout		llZan;					//点赞
		public TextView			tvCommentNum;			//评论数

		public LinearLayout		llCollect;				//收藏
		public TextView			tvCollectNum;			//收藏数

		public LinearLayout		llComment;				//评论

		public LinearLayout		llShare;				//分享
		public View				llFollow;				//关注

		public RelativeLayout	root;
		public TextView			jgName;
	}

	@Override
	public int getCount() {
		return tieZiListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return tieZiListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable across setData calls.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to recycle: inflate a new one, look up each
		// child view once and store the holder as the tag. Otherwise reuse the holder from the
		// recycled row's tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_community_tie_zi, null);

			viewHolder.root = convertView.findViewById(R.id.huodong_item_root);

			viewHolder.head = convertView.findViewById(R.id.huodong_item_head);
			viewHolder.v_icon = convertView.findViewById(R.id.huodong_item_v);
			viewHolder.xia = convertView.findViewById(R.id.huodong_item_xia);
			viewHolder.nick = convertView.findViewById(R.id.huodong_item_nick);
			viewHolder.commented = convertView.findViewById(R.id.iv_commented);
			viewHolder.jgName = convertView.findViewById(R.id.tv_jg_name);
			viewHolder.teacherLogo = convertView.findViewById(R.id.iv_teacher_icon);
			viewHolder.date = convertView.findViewById(R.id.huodong_item_date);

			viewHolder.llFollow = convertView.findViewById(R.id.ll_follow);
			viewHolder.ivFollow = convertView.findViewById(R.id.iv_follow);
			viewHolder.tvFollow = convertView.findViewById(R.id.tv_follow);

			viewHolder.gridView = convertView.findViewById(R.id.huodong_item_img);
			viewHolder.content = convertView.findViewById(R.id.huodong_item_content);

			viewHolder.llZan = convertView.findViewById(R.id.ll_zan);
			viewHolder.tvZanNum = convertView.findViewById(R.id.huodong_item_zanTxt);

			viewHolder.llCollect = convertView.findViewById(R.id.ll_collect);
			viewHolder.tvCollectNum = convertView.findViewById(R.id.tv_collect);

			viewHolder.llComment = convertView.findViewById(R.id.ll_comment);
			viewHolder.tvCommentNum = convertView.findViewById(R.id.huodong_item_replyTxt);

			viewHolder.llShare = convertView.findViewById(R.id.ll_share);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TieZiListBean bean = tieZiListBeans.get(position);

		final long id = bean.id;
		final int mUid = (int) bean.uid;
		String content = bean.content;
		final List<String> images = bean.images;
		// These views are reset on every bind because a recycled row may still carry the state of
		// the post it showed before; the jgName listener is cleared for the same reason.
		viewHolder.commented.setVisibility(View.GONE);
		viewHolder.jgName.setVisibility(View.GONE);
		viewHolder.jgName.setOnClickListener(null);

		ImageLoader.with(mContext).load(bean.avatar).placeholder(R.drawable.ic_empty).into(viewHolder.head);
		viewHolder.v_icon.setVisibility(View.GONE);
		viewHolder.nick.setText(bean.nickname);

		viewHolder.teacherLogo.setVisibility(View.INVISIBLE);
		viewHolder.date.setText(bean.addtime);
		// Counts are appended to an empty string because setText with a bare int would be read as
		// a string resource id.
		viewHolder.tvZanNum.setText(bean.zan_num + "");
		viewHolder.tvCollectNum.setText(bean.collection_num + "");
		viewHolder.tvCommentNum.setText(bean.comment_num + "");

		// The follow button's look depends only on bean.isFollow(): a followed author gets the
		// grey outline and no icon, any other author gets the dark outline and the follow icon.
		if (bean.isFollow()) {
			viewHolder.llFollow.setBackgroundResource(R.drawable.bg_round_ffffff_15dp_999999);
			viewHolder.ivFollow.setVisibility(View.GONE);
			viewHolder.tvFollow.setText("已关注");
			viewHolder.tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
		} else {
			viewHolder.llFollow.setBackgroundResource(R.drawable.bg_round_ffffff_15dp_333333);
			viewHolder.ivFollow.setVisibility(View.VISIBLE);
			viewHolder.tvFollow.setText("关注");
			viewHolder.tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
		}

		/**
		 * 设置内容
		 */
		if (TextUtils.isEmpty(content)) {
			viewHolder.content.setVisibility(View.GONE);
		} else {
			viewHolder.content.setVisibility(View.VISIBLE);

			// Content under five characters cannot hold a five-character prefix, so it is styled
			// whole with textStyle4; the substring(0, 5) below depends on this check.
			if (content.length() < 5) {
				SpannableString spannableString = new SpannableString(content);
				TextAppearanceSpan span = new TextAppearanceSpan(mContext, R.style.textStyle4);
				spannableString.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.content.setText(spannableString, TextView.BufferType.SPANNABLE);
			} else {
				String leftStr = content.substring(0, 5);
				String rightStr = content.substring(5);
				// When the first five characters match one of the three prefixes, they get
				// textStyle3 and the rest gets textStyle4. For example, a 12-character post with
				// such a prefix gets spans over 0–5 and 5–12. haha is the same text as content,
				// rebuilt from its two halves.
				if (leftStr.equals("笔画求教:") || leftStr.equals("单字求教:") || leftStr.equals("作品求教:")) {
					String haha = leftStr + rightStr;
					SpannableString spannableString = new SpannableString(haha);
					TextAppearanceSpan span3 = new TextAppearanceSpan(mContext, R.style.textStyle3);
					spannableString.setSpan(span3, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					TextAppearanceSpan span4 = new TextAppearanceSpan(mContext, R.style.textStyle4);
					spannableString.setSpan(span4, 5, haha.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.content.setText(spannableString, TextView.BufferType.SPANNABLE);
				} else {
					SpannableString spannableString = new SpannableString(content);
					TextAppearanceSpan span = new TextAppearanceSpan(mContext, R.style.textStyle4);
					spannableString.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.content.setText(spannableString, TextView.BufferType.SPANNABLE);
				}
			}
		}

		final String mHeadImgUrl = bean.avatar;
		final String mNickname = bean.nickname;

		// 设置图片九宫格
		if (images != null && images.size() > 0) {

			viewHolder.gridView.setVisibility(View.VISIBLE);
			// Only tablets set the column count here; on other devices the grid keeps whatever
			// count it already has.
			if (PhoneUtil.isTabletDevice())//平板显示四列
			{
				viewHolder.gridView.setNumColumns(4);
			}
			MyTieZiGridViewAdapter adapter = new MyTieZiGridViewAdapter(mContext, images);
			viewHolder.gridView.setAdapter(adapter);

			// Tapping any image opens the same detail page as tapping the row.
			viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					gotoDetailPage(bean);
				}
			});
		} else {
			viewHolder.gridView.setVisibility(View.GONE);
		}

		viewHolder.root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoDetailPage(bean);
			}
		});

		// 菜单点击
		viewHolder.xia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// 头像点击
		viewHolder.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the author's page with the uid as a string, plus the avatar URL and
				// nickname captured at bind time.
				DaRenActivity.toDaRenActivity(mContext, mUid + "", mHeadImgUrl, mNickname, "");
			}
		});

		// Like, collect and share pass the position rather than the bean; the helpers look the
		// bean up again when they run and again when the reply arrives.
		viewHolder.llZan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doZanTieZi(position);
			}
		});

		viewHolder.llComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoDetailPage(bean);
			}
		});

		viewHolder.llCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doCollectionTieZi(position);
			}
		});

		viewHolder.llShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doShare(position);
			}
		});

		// Following needs a logged-in user; otherwise the login screen opens and no request is
		// sent.
		viewHolder.llFollow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MoquContext.getInstance().isLogin()) {
					doFollow(position);
				} else {
					ActivityLogin.toLogin(mContext);
				}
			}
		});

		return convertView;
	}

	/**
	 * Passes the whole bean as the "tieZi" extra, so TieZiListBean has to be a type an Intent can
	 * carry.
	 */
	private void gotoDetailPage(TieZiListBean bean) {
		Intent intent = new Intent(mContext, ShaiShaiActivity.class);
		intent.putExtra("tieZi", bean);
		mContext.startActivity(intent);
	}

	/**
	 * Sends a collect request with the post id. Only a successful reply raises collection_num
	 * locally and redraws, while the server message is shown as a toast either way. On failure
	 * nothing changes.
	 */
	private void doCollectionTieZi(final int position) {
		final TieZiListBean bean = tieZiListBeans.get(position);

		if (bean == null) {
			return;
		}

		MoQuApiNew.getInstance().doCollectTieZi(bean.id + "", new ResultCallback<ResultEntity>() {
			@Override
			public void onFailure(Exception e) {

			}

			@Override
			public void onSuccess(ResultEntity result) {
				if (result.isSuccess()) {
					TieZiListBean tieZiListBean = tieZiListBeans.get(position);
					tieZiListBean.collection_num++;
					notifyDataSetChanged();
				}

				ToastUtil.showShort(result.getMsg());
			}
		});
	}

	/**
	 * Same flow as doCollectionTieZi but for likes: on success zan_num grows by one, so a count of
	 * 7 shows as 8 on the redrawn row.
	 */
	private void doZanTieZi(final int position) {
		final TieZiListBean bean = tieZiListBeans.get(position);

		if (bean == null) {
			return;
		}

		MoQuApiNew.getInstance().doAgreeTieZi(bean.id + "", new ResultCallback<ResultEntity>() {
			@Override
			public void onFailure(Exception e) {

			}

			@Override
			public void onSuccess(ResultEntity result) {
				if (result.isSuccess()) {
					TieZiListBean tieZiListBean = tieZiListBeans.get(position);
					tieZiListBean.zan_num++;
					notifyDataSetChanged();
				}

				ToastUtil.showShort(result.getMsg());
			}
		});
	}

	/**
	 * Builds the share content from the post: a fixed title, the post text or a default line when
	 * the text is empty, the first image or an empty string when there are none, and share_url as
	 * the link.
	 */
	private void doShare(int position) {
		final TieZiListBean bean = tieZiListBeans.get(position);
		String title = "墨趣书法APP";
		String content = "";
		if (!TextUtils.isEmpty(bean.content)) {
			content = bean.content;
		} else {
			content = "快来墨趣社区交流书法吧，这里高手如云～";
		}

		String image = "";
		if (!CollectionUtils.isEmpty(bean.images)) {
			image = bean.images.get(0);
		}

		String url = bean.share_url;

		// mContext is cast to Activity here and below, so sharing needs the adapter to be created
		// with an Activity context.
		final CustomShareBoard shareBoard = new CustomShareBoard((Activity) mContext, false, "");
		shareBoard.addShareContent(title, image, 0, content, url);

		shareBoard.setShareResultCallback(new CustomShareBoard.ShareResultCallback() {
			public void onShareResult(int success, ShareType shareType) {
				// A result of 0 closes the board; other results leave it open.
				if (success == 0) {
					shareBoard.dismiss();
				}
			}
		});

		shareBoard.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		shareBoard.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private void doFollow(final int position) {
		final TieZiListBean bean = tieZiListBeans.get(position);

		if (bean == null) {
			return;
		}

		// Compares the logged-in user id with the author's uid as strings and refuses to follow
		// oneself.
		if (MoquContext.getInstance().getUserId_2().equals(bean.uid + "")) {
			ToastUtil.showShort("不能关注自己");
			return;
		}

		// Already followed means this tap unfollows through cancelFan and sets is_fans to 0 on
		// success. Otherwise checkFan follows and sets is_fans to 1. Null replies are ignored, and
		// empty messages are not shown as toasts.
		if (bean.isFollow()) {//已关注-->取消关注
			MoQuApiNew.getInstance().cancelFan(bean.uid + "", new ResultCallback<ResultEntity>() {
				@Override
				public void onFailure(Exception e) {
					ToastUtil.showShort(e.getMessage());
				}

				@Override
				public void onSuccess(ResultEntity result) {
					if (result != null) {
						if (result.isSuccess()) {
							TieZiListBean tieZiListBean = tieZiListBeans.get(position);
							tieZiListBean.is_fans = 0;
							notifyDataSetChanged();
						}

						if (!TextUtils.isEmpty(result.getMsg())) {
							ToastUtil.showShort(result.getMsg());
						}
					}
				}
			});
		} else {//未关注-->关注

			MoQuApiNew.getInstance().checkFan(bean.uid + "", new ResultCallback<ResultEntity>() {
				@Override
				public void onFailure(Exception e) {
					ToastUtil.showShort(e.getMessage());
				}

				@Override
				public void onSuccess(ResultEntity result) {
					if (result != null) {
						if (result.isSuccess()) {
							TieZiListBean tieZiListBean = tieZiListBeans.get(position);
							tieZiListBean.is_fans = 1;
							notifyDataSetChanged();
						}

						if (!TextUtils.isEmpty(result.getMsg())) {
							ToastUtil.showShort(result.getMsg());
						}
					}
				}
			});
		}
	}

	/**
	 * Replaces every row with the items of the given list, and a null list leaves the adapter
	 * empty. Only the items are taken, not the list itself, so later changes to that list need
	 * another setData call.
	 */
	public void setData(List<TieZiListBean> list) {
		tieZiListBeans.clear();
		if (list != null) {
			tieZiListBeans.addAll(list);
		}
		notifyDataSetChanged();
	}

}
