/*
 * Shows a paged list of comments fetched with getCommentToOther, with pull-to-refresh and a manual
 * pull-up to load the next page. initView binds the back button and the list views, and initData
 * wires the refresh listener, adapter and empty view before it requests page 1. The listener and
 * the request callbacks share mPage: page 1 replaces the adapter's items and any later page
 * appends to them. Each callback first checks isFinishing, then stops both refresh indicators
 * before touching any view.
 */
package com.ellelor.lnkfun.activity.zhanghu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.CommentOtherAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.shequ.CommentOtherBean;
import com.ellelor.lnkfun.entity.shequ.CommentOtherEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 我的评论
 */
public class MyCommentActivity extends BaseMoquActivity{

    private RecyclerView mRecyclerView; 
    private SmartRefreshLayout mRefreshLayout;
    private CommentOtherAdapter mAdapter;

    private EmptyView mEmptyView;

    /**
     * Page number for the next request, starting at 1; load-more raises it and refresh resets it.
     */
    private int mPage = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_comment;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // initData dereferences these two fields, so they must be bound before it runs.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

    }

    @Override
    protected void initData() {
        mRefreshLayout.setEnableLoadMore(true);
        // Load-more fires only on an explicit pull-up, not automatically when the list scrolls to
        // its end.
        mRefreshLayout.setEnableAutoLoadMore(false);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, stepped back if it fails, and not
                // stepped back if it returns nothing.
                mPage++;
                getCommentList();
            }

            @Override
            public void onRefresh(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success callback replace the list instead of appending
                // to it.
                mPage = 1;
                getCommentList();
            }
        });

        //为mRecyclerView设置适配器
        mAdapter = new CommentOtherAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        // The empty view is bound before the first request because both callbacks use it.
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        getCommentList();
    }
    
    private void getCommentList(){
        // The page goes out as a decimal string, so page 3 is sent as "3".
        MoQuApiNew.getInstance().getCommentToOther("" + mPage, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) return;
                // Both indicators are stopped because the callback cannot tell whether a refresh
                // or a load-more started the request.
                finishRefresh();


                ToastUtil.showShortToast(e.getMessage());
                // A failed first page shows the empty view; a failed later page steps mPage back,
                // so after page 3 fails mPage returns to 2 and the next pull-up asks for 3 again.
                if (mPage == 1){
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mPage--;
                }
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) return;
                finishRefresh();

                // A null result or entity only ends the indicators; an empty or missing list on
                // page 1 shows the empty view, while on later pages the current items stay as they
                // are.
                if (resultEntity != null){
                    CommentOtherEntity entity = resultEntity.getEntity(CommentOtherEntity.class);
                    if (entity != null){
                        List<CommentOtherBean> list = entity.list;
                        if (!CollectionUtils.isEmpty(list)){
                            mEmptyView.setVisibility(View.GONE);
                            if (mPage == 1){
                                mAdapter.setData(list);
                            }else {
                                mAdapter.addData(list);
                            }
                        }else {
                            if (mPage == 1){
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }else {
                        if (mPage == 1){
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }
    /**
     * Ends the refresh and load-more animations together; the null check skips this if the layout
     * was never bound.
     */
    private void finishRefresh(){
        if (mRefreshLayout != null){
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }
}
