/*
 * Shows comments in two swipeable pages: the first holds featured comments and the second the
 * newest. Each page is a CommentListFragment that the pager adapter builds with the same ids and
 * listeners. A fragment reads its ids from its arguments when it first becomes visible. It then
 * loads page 1 on a worker thread through ApiEngine and loads further pages when the list is
 * scrolled to its end. Results update the fragment's comment list, and Handler messages then
 * refresh the adapter, close the progress dialog, show a toast or report the total comment count
 * to the listener.
 */
package com.ellelor.lnkfun.adapter.comment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.api.ApiEngine;
import com.ellelor.lnkfun.api.ApiEngine.IDataCallback;
import com.ellelor.lnkfun.api.CustomException;
import com.ellelor.lnkfun.api.entity.CommentResponse;
import com.ellelor.lnkfun.api.entity.CommentResponse.CommentEntity;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentWidgetAdapter extends FragmentPagerAdapter {
	public static final int MODEL_ID_DAILY_YZ = 1;
	public static final int MODEL_ID_SHUFA_THEORY = 2;
	public static final int MODEL_ID_ACTIVITY_ZONE = 3;
	public static final int MODEL_ID_BEITIE = 4;
	public static final int MODEL_ID_PLAY_VIDEO = 5;
	public static final int MODEL_ID_COMMUNITY = 6;
	public static final int MODEL_ID_ANNOUNCEMENT = 7;
	public static final int MODEL_ID_UPDATE = 8;
	/**
	 * Both listeners are handed unchanged to each page fragment created in getItem.
	 */
	private CommentsAdapter.OnContentClickListener mOnContentClickListener;
	private CommentListFragment.OnCommentCountChangeListener mOnCommentCountChangeListener;
	private int mModelId; //4:碑帖  7：公告  8：版本更新
	private int mLoginUserId;
	private int mCid; //帖子id
	private int is_memo;//是否碑帖 0不是，1是
	private int mid; //视频id或者公告id
	
	public CommentWidgetAdapter(Context context, FragmentManager fragmentManager, int modelId, int cid, int mid, 
			CommentsAdapter.OnContentClickListener onContentClickListener, CommentListFragment.OnCommentCountChangeListener onCommentCountChangeListener) {
		super(fragmentManager);
		this.mModelId = modelId;
		// The logged-in user's id is read once here and cast to int, so every page built later
		// gets this same id.
		this.mLoginUserId = (int) PhoneUtil.getUserData(context).getUid();
		this.mCid = cid;
		// is_memo is derived from cid alone: cid 0 gives 0, and any other value, such as 15, gives
		// 1.
		this.is_memo = cid == 0 ? 0 : 1;
		this.mid = mid;
		this.mOnContentClickListener = onContentClickListener;
		this.mOnCommentCountChangeListener = onCommentCountChangeListener;
	}
	
	/**
	 * 设置评论或者回复列表类型
	 * 参看{@link CommentListFragment#COMMENT_LIST_TYPE_NEW} , {@link CommentListFragment#COMMENT_LIST_TYPE_WONDERFUL}
	 */
	@Override
	public Fragment getItem(int position) {
		// Position 0 builds the featured list and position 1 the newest list, matching the order
		// of categoryTitles. Both get identical ids, so they differ only in which ApiEngine call
		// they make.
		return CommentListFragment.newInstance(
				position == 0 ? CommentListFragment.COMMENT_LIST_TYPE_WONDERFUL : CommentListFragment.COMMENT_LIST_TYPE_NEW, 
				mLoginUserId, mModelId, mCid, mid, is_memo , mOnContentClickListener, mOnCommentCountChangeListener);
	}
	
    /**
     * The number of entries here sets the page count, and any position other than 0 becomes a
     * newest-comments page in getItem.
     */
    private String[] categoryTitles = new String[] {
    			"精彩评论",
    			"最新评论"
    };

    @Override
    public CharSequence getPageTitle(int position) {
          return categoryTitles[position];
    }

	@Override
	public int getCount() {
		return categoryTitles.length;
	}
	
	/**
	 * One page of comments. Its ids travel in the arguments Bundle, while newInstance sets the two
	 * listeners directly on the instance.
	 */
	public static class CommentListFragment extends Fragment {
		/**
		 * Created in setUserVisibleHint and set to null in onDestroy. The request callbacks check
		 * it for null before posting.
		 */
		private Handler handler;
		private static final int MSG_TOAST = 1;
		private static final int MSG_REFRESH_LIST = 2;
		private static final int MSG_DATA_COUNT_CHANGED = 3;
		
		public static final int COMMENT_LIST_TYPE_NEW = 1;
		public static final int COMMENT_LIST_TYPE_WONDERFUL = 2;
		
		/**
		 * The same list object is handed to CommentsAdapter, so it is cleared and appended to in
		 * place rather than replaced.
		 */
		private List<CommentEntity> mComments = new ArrayList<CommentEntity>();
		/**
		 * The last page that returned comments. loadMore asks for the one after it, and the value
		 * only changes when a non-empty page arrives.
		 */
		private int mCurrPage = 1;
		private CommentsAdapter mCommentAdapter;;
		private ListView mListView;
		/**
		 * Stays true until a non-empty page arrives. Until then, each time the page becomes
		 * visible the arguments are read again and a new Handler is created.
		 */
		private boolean isFirst = true;
		private int commentType; // see COMMENT_LIST_TYPE_NEW, COMMENT_LIST_TYPE_WONDERFUL
		private int uid; //登录用户id
		private int model; //4:碑帖  7：公告  8：版本更新 
		private int cid; //帖子id
		private int mid; //视频id或者公告id
		private int is_memo;//是否碑帖 0不是，1是
		private CommentsAdapter.OnContentClickListener mOnContentClickListener;
		private OnCommentCountChangeListener mOnCommentCountChangeListener;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View contentView = inflater.inflate(R.layout.layout_comment_list, container, false);
			mListView = (ListView) contentView;
			mCommentAdapter = new CommentsAdapter(getActivity(), mComments, uid);
			if (mOnContentClickListener != null)
				mCommentAdapter.setOnContentClickListener(mOnContentClickListener);
			mListView.setAdapter(mCommentAdapter);
			// More comments load only when scrolling comes to rest with the last row visible.
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollState == SCROLL_STATE_IDLE) {
						// 判断是否滚动到底部
						if (mListView.getLastVisiblePosition() == view
								.getCount() - 1) {
							// 加载更多功能的代码
							loadMore();
						}
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});
			return (View) mListView;
		}
		
		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
			// Loading is driven by visibility, not by onCreateView: each time the page becomes
			// visible it reloads from page 1.
			if (isVisibleToUser) {
				if (isFirst) {
					Bundle bundle = getArguments();
					commentType = bundle.getInt("commentType");
					uid = bundle.getInt("uid");
					model = bundle.getInt("model");
					cid = bundle.getInt("cid");
					mid = bundle.getInt("mid");
					is_memo = bundle.getInt("is_memo");
					
					// A Handler built with no arguments binds to the Looper of the calling thread,
					// so the messages below run there rather than on the request threads.
					handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case MSG_TOAST:
								// Every message closes the progress dialog opened by the request,
								// and a MSG_TOAST with null or empty text does nothing else.
								ProcessDialogUtils.closeProgressDilog();
								if (msg.obj != null) {
									String toastMsg = msg.obj.toString();
									if (!TextUtils.isEmpty(toastMsg))
										Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
								}
								break;
							case MSG_REFRESH_LIST:
								mCommentAdapter.notifyDataSetChanged();
								ProcessDialogUtils.closeProgressDilog();
								break;
							// arg1 carries the total sent with the first page, or 0 when that page
							// was empty.
							case MSG_DATA_COUNT_CHANGED:
								ProcessDialogUtils.closeProgressDilog();
								if (mOnCommentCountChangeListener != null)
									mOnCommentCountChangeListener.onChanged(msg.arg1);
								break;
							}
						};
					};
				} 
				refresh();
			}
		}
		
		@Override
		public void onDestroy() {
			if (handler != null) {
				// Removing pending messages and setting the field to null makes later callbacks
				// return early instead of posting to a destroyed fragment.
				handler.removeCallbacksAndMessages(null);
				handler = null;
			}
			super.onDestroy();
		}
		
		/**
		 * Resets to page 1. The old rows stay in the list until the first page's result clears
		 * them.
		 */
		public void refresh() {
			this.mCurrPage = 1;
			requestCommentList(mCurrPage , false);
		}
		
		/**
		 * 评论发送成功后，刷新列表
		 */
		public void refreshAfterCommentSuccess() {
			this.mCurrPage = 1;
			requestCommentList(mCurrPage, true );
		}
		
		/**
		 * mCurrPage is not changed here, so after a failed or empty request the next scroll to the
		 * bottom asks for the same page again.
		 */
		private void loadMore() {
			requestCommentList(mCurrPage + 1, false);
		}
		
		/**
		 * Any other commentType, such as the 0 held before the arguments are read, makes no
		 * request.
		 */
		private void requestCommentList(int page, boolean refreshAfterCommentSucc) {
			switch(commentType) {
			case COMMENT_LIST_TYPE_NEW:
				getNewComments(page, refreshAfterCommentSucc);
				break;
			case COMMENT_LIST_TYPE_WONDERFUL:
				getWonderfulComments(page, refreshAfterCommentSucc);
				break;
			}
		}
		
		private void getNewComments(final int page, final boolean refreshAfterCommentSucc) {
			ProcessDialogUtils.showProcessDialog(getActivity());
			// The ApiEngine call runs on a new thread. Its callbacks reach views only through
			// messages posted by callbackOnRefreshSucc and callbackOnRefreshFail.
			new Thread() {
				@Override
				public void run() {
					ApiEngine.getInstance().getNewComments(uid, model, cid, mid, is_memo,page, 
							new IDataCallback<CommentResponse>() {
						
						@Override
						public void onSuccess(CommentResponse responseData) {
							callbackOnRefreshSucc(responseData, refreshAfterCommentSucc, page);
						}
						
						@Override
						public void onFail(CustomException e) {
							callbackOnRefreshFail(e, refreshAfterCommentSucc);
						}
					});
				}
			}.start();
		}
		
		private void callbackOnRefreshFail(CustomException e, boolean commentSuccBefore) {
			if (getActivity() != null && getActivity().isFinishing())
				return;
			// the fragment may already be destroyed when the request returns
			if (handler == null)
				return;
			// After a comment was just posted, the refresh fails silently: an empty toast message
			// only closes the progress dialog.
			if (!commentSuccBefore)
				handler.sendMessage(handler.obtainMessage(MSG_TOAST, e.getErrMsg()));
			else
				handler.sendEmptyMessage(MSG_TOAST);
		}

		private void callbackOnRefreshSucc(CommentResponse responseData, boolean commentSuccBefore, int currPage) {
			if (getActivity() != null && getActivity().isFinishing())
				return;
			// the fragment may already be destroyed when the request returns
			if (handler == null)
				return;
			List<CommentEntity> comments = responseData.getData();
			if (comments != null && !comments.isEmpty()) {
				this.isFirst = false;
				this.mCurrPage = currPage;
				// Page 1 replaces the list and sends responseData.getTotal() as arg1, while later
				// pages only append. For example, a second page of 10 after 20 rows gives 30 rows
				// and no count message.
				if (currPage == 1) {
					mComments.clear();
					handler.sendMessage(handler.obtainMessage(MSG_DATA_COUNT_CHANGED, responseData.getTotal(), 0));
				}
				mComments.addAll(comments);
				handler.sendMessage(handler.obtainMessage(MSG_REFRESH_LIST));
			} else {
				// An empty result keeps the current list; a count of 0 is reported only for an
				// empty first page. After a comment was just posted an empty toast message only
				// closes the progress dialog.
				if (!commentSuccBefore) {
					// Both tips go out through MSG_TOAST, and only the first-page case also
					// reports a count of 0.
					String tip = currPage == 1 ? "暂无评论" : "暂无更多评论";
					if (currPage == 1)
						handler.sendMessage(handler.obtainMessage(MSG_DATA_COUNT_CHANGED, 0, 0));
					handler.sendMessage(handler.obtainMessage(MSG_TOAST, tip));
				} else
					handler.sendEmptyMessage(MSG_TOAST);
			}
		}

		/**
		 * Same flow as getNewComments except for the ApiEngine method it calls.
		 */
		private void getWonderfulComments(final int page, final boolean refreshAfterCommentSucc) {
			ProcessDialogUtils.showProcessDialog(getActivity());
			new Thread() {
				@Override
				public void run() {
					ApiEngine.getInstance().getWonderfulComments(uid, model, cid,mid, is_memo,page, 
							new IDataCallback<CommentResponse>() {
						
						@Override
						public void onSuccess(CommentResponse responseData) {
							callbackOnRefreshSucc(responseData, refreshAfterCommentSucc, page);
						}
						
						@Override
						public void onFail(CustomException e) {
							callbackOnRefreshFail(e, refreshAfterCommentSucc);
						}
					});
				}
			}.start();
		}
		
		/**
		 * Ids go into the arguments Bundle and are read back in setUserVisibleHint. The listeners
		 * are set on this instance only and are not part of the arguments.
		 */
		public static CommentListFragment newInstance( int type, int uid, int model, 
				int cid, int mid, int is_memo, CommentsAdapter.OnContentClickListener onContentClickListener, OnCommentCountChangeListener onCommentCountChangeListener) {
			CommentListFragment fragment = new CommentListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("commentType", type);
			bundle.putInt("uid", uid);
			bundle.putInt("model", model);
			bundle.putInt("cid", cid);
			bundle.putInt("mid", mid);
			bundle.putInt("is_memo", is_memo);
			fragment.setOnContentClickListener(onContentClickListener);
			fragment.setOnCommentCountChangeListener(onCommentCountChangeListener);
			fragment.setArguments(bundle);
			return fragment;
		}
		
		/**
		 * Also passes the listener to an adapter that already exists. Otherwise onCreateView hands
		 * it over when it builds the adapter.
		 */
		public void setOnContentClickListener(CommentsAdapter.OnContentClickListener onContentClickListener) {
			this.mOnContentClickListener = onContentClickListener;
			if (mCommentAdapter != null)
				mCommentAdapter.setOnContentClickListener(mOnContentClickListener);
		}
		
		public void setOnCommentCountChangeListener(OnCommentCountChangeListener onCommentCountChangeListener) {
			this.mOnCommentCountChangeListener = onCommentCountChangeListener;
		}
		
		/**
		 * Receives the total from the first page, or 0 when the first page is empty.
		 */
		public interface OnCommentCountChangeListener {
			void onChanged(int commentDataCount);
		}
	}
	
}
