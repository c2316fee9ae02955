/*
 * Shows a paged list of follow notices in a pull-to-refresh list. The first page is fetched the
 * first time the fragment becomes visible, and later pages come from pull-to-refresh and
 * load-more. Both gestures go through getMessageList, which uses mPage to decide whether to
 * replace the adapter's data or append to it, then stops both refresh indicators.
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
import com.ellelor.lnkfun.adapter.zhanghu.FollowMessageAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zhanghu.message.AgreeNoticeBean;
import com.ellelor.lnkfun.entity.zhanghu.message.AgreeNoticeEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class FollowMessageFragment extends BaseMoquFragment{

    private RecyclerView mRecyclerView;
    private FollowMessageAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Set true in initView and cleared after the first fetch, so setUserVisibleHint loads only
     * once; a visibility hint that arrives before initView sees false and loads nothing.
     */
    private boolean showLoadData;
    /**
     * One-based page number sent with each request; page 1 replaces the adapter content, and any
     * higher page appends to it.
     */
    private int mPage = 1;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_system_message,null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        showLoadData = true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and rolled back on failure (not on empty
                // data), so a failed load-more asks for that page again on the next attempt.
                mPage++;
                getMessageList();
            }

            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                mPage = 1;
                getMessageList();
            }
        });
        mAdapter = new FollowMessageAdapter(getActivity());
        mAdapter.setIsFollowNotice(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Defers the first request until the fragment is shown to the user rather than fetching
        // when the view is created.
        if(isVisibleToUser && showLoadData){
            getMessageList();
            showLoadData = false;
        }
    }

    private void getMessageList(){
        MoQuApiNew.getInstance().getFollowNoticeList(mPage + "", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // When the host activity is gone, the callback returns before touching views, so
                // the refresh indicators are left as they are.
                if(getActivity() == null || getActivity().isFinishing()){
                    return;
                }
                // The indicators are stopped before the null checks, so they end even when the
                // response carries no usable entity.
                finishRefresh();
                if(resultEntity == null){
                    return;
                }
                AgreeNoticeEntity entity = resultEntity.getEntity(AgreeNoticeEntity.class);
                if(null == entity){
                    return;
                }
                List<AgreeNoticeBean> data = entity.data;
                // A missing or empty list leaves the adapter unchanged on both refresh and
                // load-more.
                if(!CollectionUtils.isEmpty(data)) {
                    // For example, a refresh sets mPage to 1 and replaces the items, while a
                    // load-more from page 2 to 3 adds page 3's items after the existing ones.
                    if (mPage == 1) {
                        mAdapter.setData(data);
                    } else {
                        mAdapter.addData(data);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if(getActivity() == null || getActivity().isFinishing()){
                    return;
                }
                finishRefresh();
                // The guard keeps the counter from going below 1 when a refresh fails.
                if (mPage > 1) {
                    mPage--;
                }
                ToastUtil.showShortToast(e.getMessage());
            }
        });
    }

    /**
     * Both indicators are stopped because the same request serves refresh and load-more, and the
     * callback does not track which gesture started it.
     */
    private void finishRefresh(){
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }
}
