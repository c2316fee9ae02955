/*
 * Lists the signed-in user's own posts in a ListView with pull-to-refresh and load-more, and shows
 * an empty view when there is nothing to show. Each request converts the server beans to MTieZi,
 * writes them into the list owned by this fragment, formats their display times and notifies the
 * adapter. The fragment also subscribes to EventBus and drops a post from the list when an
 * UnCollectEvent with this screen's type tag and a matching id arrives.
 */
package com.ellelor.lnkfun.fragment.zhanghu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.MyTieZiListViewAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.shequ.TieZiListBean;
import com.ellelor.lnkfun.entity.shequ.TieZiListEntity;
import com.ellelor.lnkfun.entity.zhanghu.tiezi.MTieZi;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.ConvertUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.annotations.NotNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class FragmentMyTieZi extends Fragment {

	public static final int TYPE = 2;
	private View view;
	private MyTieZiListViewAdapter mListdapter;
	private ListView listView;
	private EmptyView mEmptyView;
	private SmartRefreshLayout refreshLayout;
	/**
	 * This list is handed to the adapter; the fragment changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<MTieZi> mTieZis = new ArrayList<>();
	private int mPage = 1;

	/**
	 * A true isRefresh means page 1 replaces the current posts, and false means the fetched posts
	 * are appended.
	 */
	private void getTieZiList(final boolean isRefresh) {
		// A progress dialog is shown for every request and closed in both callbacks, unless the
		// activity has gone away first.
		ProcessDialogUtils.showProcessDialog(getActivity());
		MoQuApiNew.getInstance().getMyTieZiList(mPage + "", new ResultCallback<ResultEntity>() {
			@Override
			public void onSuccess(ResultEntity resultEntity) {
				if(getActivity() == null || getActivity().isFinishing()){
					return;
				}
				finishRefresh();
				ProcessDialogUtils.closeProgressDilog();
				if(resultEntity == null){
					return;
				}
				TieZiListEntity entity = resultEntity.getEntity(TieZiListEntity.class);
				if(null == entity){
					// A refresh with no entity shows the empty view but keeps any posts already in
					// the list.
					if(isRefresh){
						mEmptyView.setVisibility(View.VISIBLE);
					}
					return;
				}
				List<TieZiListBean> list = entity.list;

				// An empty page during a refresh clears the posts. During load-more it changes
				// nothing, and mPage stays at the page that was just requested.
				if(CollectionUtils.isEmpty(list)){
					if(isRefresh){
						mTieZis.clear();
						mListdapter.notifyDataSetChanged();
						mEmptyView.setVisibility(View.VISIBLE);
					}
					return;
				}

				mEmptyView.setVisibility(View.GONE);
				if(isRefresh){
					// The list is cleared only once the request has succeeded, so a refresh that
					// fails keeps the old posts on screen.
					mTieZis.clear();
				}

				for (TieZiListBean tiezi : list) {
					mTieZis.add(BeanConvertUtil.tieZiListBean2MTieZi(tiezi));
				}

				// Display times are formatted over the whole list, including posts from earlier
				// pages.
				ConvertUtil.formatDisplayTime(mTieZis);
				mListdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Exception e) {
				if(getActivity() == null || getActivity().isFinishing()){
					return;
				}
				finishRefresh();
				ProcessDialogUtils.closeProgressDilog();
				ToastUtil.showShort(e.getMessage());
				// A failed refresh shows the empty view. A failed load-more moves the page back,
				// so a failure on page 3 sets mPage to 2 and the next load-more asks for page 3
				// again.
				if(isRefresh){
					mEmptyView.setVisibility(View.VISIBLE);
				}else{
					mPage--;
				}
			}
		});
	}

	private void finishRefresh(){
		if(refreshLayout != null){
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadMore();
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my_tiezi, null);
		initView();
		// The first page is requested as soon as the view is built, without waiting for a pull
		// gesture.
		getTieZiList( true);
		return this.view;
	}

	private void initView() {
		// A signed-out user causes the host activity to finish, and none of the views or listeners
		// below are set up.
		if (!MoquContext.getInstance().isLogin()) {
			getActivity().finish();
			return;
		}
		// The isRegistered check prevents a second registration, which EventBus rejects with an
		// exception.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		View VFollowTitle = view.findViewById(R.id.mytiezi_back);
		VFollowTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				getActivity().finish();
			}
		});

		TextView tvWdtz = (TextView) view.findViewById(R.id.mytiezi_title);
		tvWdtz.setText("我的发帖");
		mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
		listView = (ListView) view.findViewById(R.id.mytiezi_listview);
		// The "type_my_tie_zi" tag given to the adapter is the same one the event handler checks.
		mListdapter = new MyTieZiListViewAdapter(getActivity(), mTieZis, "type_my_tie_zi");
		listView.setAdapter(mListdapter);

		refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
				mPage++;
				getTieZiList(false);
			}

			@Override
			public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
				mPage = 1;
				getTieZiList(true);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in initView, so events stop reaching a
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MQEventBus.UnCollectEvent event){
		// Only events tagged for this screen are handled, and ids are compared as strings.
		if(mListdapter != null && "type_my_tie_zi".equals(event.type)){

			List<MTieZi> data = mListdapter.getData();
			for (int i = 0; i < data.size(); i++){
				String id = String.valueOf(data.get(i).getId());
				if(id.equals(event.id)){
					// Only the first matching post is removed; the immediate return means the loop
					// never steps past a shifted index.
					data.remove(i);
					mListdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}


}
