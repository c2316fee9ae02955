/*
 * Shows a paged list of feedback notices and loads the first page once, when the fragment first
 * becomes visible. initView finds the list and refresh layout and sets showLoadData.
 * setUserVisibleHint uses that flag to make a single initial request, and initData sets up the
 * adapter and the refresh and load-more listener. All requests read mPage: refresh sets it to 1,
 * load-more adds one and a failed request takes one off. When a reply arrives, mPage == 1 selects
 * replacing the rows over appending them.
 */
package com.ellelor.lnkfun.fragment.zhanghu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.FeedbackMessageAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zhanghu.message.FeedbackNoticeBean;
import com.ellelor.lnkfun.entity.zhanghu.message.FeedbackNoticeEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * @类名描述：投稿消息
 */
public class FeedbackMessageFragment extends BaseMoquFragment {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Created in initData with the hosting activity; every page the server returns is written into
     * it.
     */
    private FeedbackMessageAdapter mAdapter;

    private int mPage = 1;
    /**
     * Raised in initView and dropped after the first visible load, so the lazy load runs once per
     * view creation.
     */
    private boolean showLoadData;

    /**
     * Stops both the refresh and the load-more indicator, whichever one started the request.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Requests the notices for the current mPage, sent as a string such as "3" for page 3, and
     * updates the adapter from the reply.
     */
    private void getMessageList() {
        MoQuApiNew.getInstance().getFeedbackNoticeList("" + mPage, new ResultCallback<ResultEntity>() {

            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                finishRefresh();
                // The page is stepped back here, so after a failed load-more the next
                // load-more asks for the same page again.
                if (mPage > 1) {
                    mPage--;
                }
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity data) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                finishRefresh();
                // A null reply ends the indicators above without touching the list.
                if (data == null) {
                    return;
                }
                FeedbackNoticeEntity entity = data.getEntity(FeedbackNoticeEntity.class);
                if (entity != null) {
                    List<FeedbackNoticeBean> datas = entity.data;
                    // If the page holds no rows the adapter stays as it is: old rows survive a
                    // refresh, and mPage remains advanced after a load-more.
                    if (!CollectionUtils.isEmpty(datas)) {
                        // Page 1 replaces the shown rows, and any later page is appended to them.
                        if (mPage == 1) {
                            mAdapter.setData(datas);
                        } else {
                            mAdapter.addData(datas);
                        }
                    }
                }
            }
        });
    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflates the common notice-list layout, whose recyclerView and refreshLayout ids
        // initView depends on.
        return inflater.inflate(R.layout.fragment_system_message, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Load-more is never switched off in this class, not even after a page comes back empty.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                mPage = 1;
                getMessageList();
            }

            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                mPage++;
                getMessageList();
            }
        });
        mAdapter = new FeedbackMessageAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initView(View layoutView, Bundle savedInstanceState) {

        mRecyclerView = layoutView.findViewById(R.id.recyclerView);
        mRefreshLayout = layoutView.findViewById(R.id.refreshLayout);
        // Arms the single lazy load; visibility hints that come before this point trigger nothing.
        showLoadData = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs the first request only when the fragment is visible and the flag is still set, then
        // clears the flag.
        if (isVisibleToUser && showLoadData) {
            getMessageList();
            showLoadData = false;
        }
    }
}
