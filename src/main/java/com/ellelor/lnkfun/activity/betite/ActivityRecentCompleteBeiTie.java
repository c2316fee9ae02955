/*
 * Lists recently completed items in a three-column staggered grid, paged from
 * MoQuApiNew.getUpdateComplete and filterable by a search name. mPage and searchName are shared
 * state: the search button, clear icon, pull-to-refresh and load-more each set them and then call
 * loadRecentUpdate. Its callback either replaces the adapter's data on page 1 or appends later
 * pages, and an empty first page shows emptyView instead. initData only issues the first request,
 * so the views from initView must already exist by then.
 */
package com.ellelor.lnkfun.activity.betite;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.BeiTieRecentCompleteAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.gengxin.UpdateCompleteListBean;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ActivityRecentCompleteBeiTie extends BaseMoquActivity {

    private ImageView ivBack;
    private ImageView ivClear;
    private EditText etInput;
    private TextView tvSearch;
    private RecyclerView recyclerView;
    private BeiTieRecentCompleteAdapter recentAdapter;
    private SmartRefreshLayout refreshLayout;
    private EmptyView emptyView;

    /**
     * 1-based page of the next request; reset to 1 for every new query and raised by one for each
     * load-more.
     */
    private int mPage = 1;
    /**
     * Changes only on search or clear, so refresh and load-more keep using the last submitted
     * text.
     */
    private String searchName = "";

    /**
     * Stops both the refresh and the load-more spinner whichever one started the request; the null
     * check covers a refreshLayout that is not yet assigned.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    private void loadRecentUpdate() {
        // The page is sent as a decimal string, so page 2 goes out as "2".
        MoQuApiNew.getInstance().getUpdateComplete(mPage + "", searchName, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                // Callbacks that arrive while the activity is finishing are dropped, so no view is
                // touched on a closing screen.
                if (isFinishing())
                    return;
                finishRefresh();
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is left as is.
                if (mPage > 1) {
                    mPage--;
                }
            }

            @Override
            public void onSuccess(ResultEntity result) {
                if (isFinishing()) {
                    return;
                }
                finishRefresh();
                if (result.isSuccess()) {
                    UpdateCompleteListBean entity = result.getEntity(UpdateCompleteListBean.class);
                    // A non-empty result hides emptyView; page 1 replaces the adapter's data and
                    // later pages append to it.
                    if (entity != null && !CollectionUtils.isEmpty(entity.data)) {
                        emptyView.setVisibility(View.GONE);
                        if (mPage == 1) {
                            recentAdapter.setData(entity.data);
                        } else {
                            recentAdapter.addData(entity.data);
                        }
                    } else {
                        // An empty later page keeps the items already shown; only an empty first
                        // page shows emptyView.
                        if (mPage == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A response that reports failure is treated like an empty one: the empty view
                    // appears only on page 1.
                    if (mPage == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadRecentUpdate();
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivClear = findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets the text, the query and the page together and reloads at once,
                // so the unfiltered list returns without another search tap.
                etInput.setText("");
                searchName = "";
                mPage = 1;
                loadRecentUpdate();
            }
        });
        etInput = findViewById(R.id.et_search);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only toggles the clear icon; no request goes out until the search button
                // is pressed.
                if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        tvSearch = findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(ActivityRecentCompleteBeiTie.this);
                // The untrimmed text becomes the query. The adapter keyword is only set for
                // non-empty text, so an empty search keeps the previous keyword while the request
                // is sent with no name.
                searchName = etInput.getText().toString();
                if (!TextUtils.isEmpty(searchName)) {
                    recentAdapter.setKeyWord(searchName);
                }
                mPage = 1;
                loadRecentUpdate();
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        // No response in this screen turns load-more off, so it stays enabled for the screen's
        // whole life, and auto load-more lets it fire without a manual pull.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout refreshLayout) {
                mPage++;
                loadRecentUpdate();
            }

            @Override
            public void onRefresh(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout refreshLayout) {
                mPage = 1;
                loadRecentUpdate();
            }
        });
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recentAdapter = new BeiTieRecentCompleteAdapter(ActivityRecentCompleteBeiTie.this);
        recyclerView.setAdapter(recentAdapter);
        emptyView = findViewById(R.id.empty_view);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recent_complete_bei_tie;
    }
}
