/*
 * Shows the account's recharge records as a paged list with pull-to-refresh and pull-up paging.
 * The refresh listener and the request callbacks share mPage. A refresh resets it to 1 and
 * replaces the rows; a load-more increments it and appends the rows. A failed request undoes the
 * increment, and an empty first page shows the empty view.
 */
package com.ellelor.lnkfun.activity.zhanghu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.TopUpDetailAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zhanghu.pay.TopUpDetail;
import com.ellelor.lnkfun.entity.zhanghu.pay.TopUpDetailList;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.jetbrains.annotations.NotNull;

public class ActivityTopUpDetail extends BaseMoquActivity {


    private ImageView back;
    private TextView title;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private TopUpDetailAdapter adapter;
    /**
     * One-based page number that is sent to the server; the first load and every refresh use 1.
     */
    private int mPage = 1;
    private EmptyView emptyView;

    @Override
    protected int getContentView() {
        return R.layout.activity_top_up_detail;
    }

    @Override
    protected void initView() {
        back = (ImageView) getViewById(R.id.my_members_back);
        title = (TextView) getViewById(R.id.my_members_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        title.setText("充值记录");
        emptyView = (EmptyView) findViewById(R.id.empty_view);
    }


    @Override
    protected void initData() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new TopUpDetailAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setEnableLoadMore(true);
        // With auto-load off, the next page loads only when the user pulls up at the bottom, not
        // just by scrolling there.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                mPage = 1;
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                mPage++;
                loadData();
            }
        });
        loadData();
    }

    /**
     * Ends both indicators whichever one started the request. The null check covers a callback
     * that arrives before the layout is bound.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    private void loadData() {
        // The page number is sent as a string, for example "2".
        MoQuApiNew.getInstance().getFeeDetail(mPage + "", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                // Undoes a failed load-more so the next pull asks for the same page again. For
                // example, if page 3 fails, mPage goes back to 2 and the next pull requests 3.
                // Page 1 is never reduced below 1.
                if (mPage > 1) {
                    mPage--;
                }
                finishRefresh();
            }

            @Override
            public void onSuccess(ResultEntity value) {
                if (isFinishing()) {
                    return;
                }
                finishRefresh();
                if (value != null) {
                    TopUpDetailList entity = value.getEntity(TopUpDetailList.class);
                    if (entity != null) {
                        List<TopUpDetail> topUpDetailList = entity.list;
                        if (!CollectionUtils.isEmpty(topUpDetailList)) {
                            // Page 1 replaces the adapter contents; later pages are appended after
                            // the rows already shown.
                            if (mPage == 1) {
                                adapter.setTopUpDetailList(topUpDetailList);
                            } else {
                                adapter.addTopUpDetailList(topUpDetailList);
                            }
                            emptyView.setVisibility(View.GONE);
                        } else {
                            // An empty later page just means there is no more data, so the list
                            // and the empty view stay as they are.
                            if (mPage == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }
}
