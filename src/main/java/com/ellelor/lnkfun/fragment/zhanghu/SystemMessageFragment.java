/*
 * Shows a paged list of system notices in a pull-to-refresh list. initData wires pull-to-refresh
 * and load-more to getMessageList, which requests the page held in mPage: refresh first resets it
 * to 1, and load-more first increments it. On success, page 1 replaces the adapter's data and
 * later pages are appended. On failure, a later page number is stepped back so the next load-more
 * asks for it again. Both callbacks stop the refresh and load-more indicators, but only while the
 * host activity is still alive.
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
import com.ellelor.lnkfun.adapter.zhanghu.SystemMessageAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zhanghu.message.SystemNoticeBean;
import com.ellelor.lnkfun.entity.zhanghu.message.SystemNoticeEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SystemMessageFragment extends BaseMoquFragment {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private SystemMessageAdapter mAdapter;

    /**
     * Page number starting at 1, shared by the listener and the request callbacks: getMessageList
     * sends it, and onSuccess reads it again to choose between replacing and appending the list.
     */
    private int mPage = 1;
    private boolean showLoadData;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_system_message, null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        showLoadData = true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With auto load-more on, reaching the end of the list fires onLoadMore without a pull
        // gesture, so mPage can advance just by scrolling.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull @NotNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Going back to page 1 makes onSuccess replace the adapter data instead of
                // appending to it.
                mPage = 1;
                getMessageList();
            }

            @Override
            public void onLoadMore(@NonNull @NotNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Incremented before the request, so with pages 1 and 2 loaded this call asks for
                // page "3".
                mPage++;
                getMessageList();
            }
        });

        mAdapter = new SystemMessageAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // The first load runs with mPage at its starting value of 1, so its result fills the list
        // from scratch.
        getMessageList();
    }

    private void getMessageList() {

        MoQuApiNew.getInstance()
                .getSystemNoticeList(mPage + "", new ResultCallback<ResultEntity>() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failed later page is requested again on the next load-more.
                        if (mPage > 1) {
                            mPage--;
                        }
                        // Callbacks arrive after the request finishes, when the host activity may
                        // already be gone, so the indicators and toast are only touched while it
                        // is alive.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            finishRefresh();
                            ToastUtil.showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(ResultEntity result) {
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        finishRefresh();
                        if (result != null) {
                            SystemNoticeEntity messageList = result.getEntity(SystemNoticeEntity.class);
                            if (messageList != null) {
                                List<SystemNoticeBean> data = messageList.data;

                                // A null or empty page changes nothing: on refresh the old notices
                                // stay visible, and after a load-more mPage keeps its incremented
                                // value.
                                if (!CollectionUtils.isEmpty(data)) {
                                    if (mPage == 1) {
                                        mAdapter.setData(data);
                                    } else {
                                        mAdapter.addData(data);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void finishRefresh(){
        // The same callbacks serve both refresh and load-more, so both indicators are finished;
        // the null check skips this when the layout field was never bound.
        if(mRefreshLayout != null){
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }
}
