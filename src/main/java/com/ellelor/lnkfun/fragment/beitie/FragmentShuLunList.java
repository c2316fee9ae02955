/*
 * Shows a paged list of 书论 entries, fetched with a page number and an optional title filter.
 * Pull-to-refresh starts again from page 1 and load-more asks for the next page. A search from the
 * keyboard or the search button sets mSearchTitle and reloads page 1. mPage is shared by these
 * paths and the request callback, which rolls it back when a later page fails. Pages loaded with
 * no filter are also kept in dayThoeryBeanList with their last page number, so clearing the search
 * puts that list back without a new request.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.ShuLunAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.common.DayThoeryBean;
import com.ellelor.lnkfun.entity.zitie.common.DayThoeryListBean;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/** 书论列表页 */
public class FragmentShuLunList extends BaseMoquFragment implements View.OnClickListener{

    private EditText etInput;
    private TextView tvSearch;
    private ImageView ivClear;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private ShuLunAdapter mAdapter;
    /**
     * Current 1-based page; load-more raises it before the request and a failed request lowers it
     * again.
     */
    private int mPage = 1;
    /**
     * Last page reached while no filter was set; the clear button restores it so load-more
     * continues after the cached pages.
     */
    private int noSearchPage = 1;
    /**
     * Title filter sent with every request; empty means the full list.
     */
    private String mSearchTitle = "";
    /**
     * Cached unfiltered entries from all pages loaded without a filter.
     */
    private List<DayThoeryBean> dayThoeryBeanList = new ArrayList<>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_shu_lun, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // First load: page 1 with an empty filter.
        loadDayTheoryList();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        etInput = (EditText) getViewById(R.id.et_input);
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etInput.setSingleLine();
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchTitle = etInput.getText().toString();
                    // An empty input is ignored, yet true is still returned so the action counts
                    // as handled.
                    if (!TextUtils.isEmpty(mSearchTitle)) {
                        KeyboardUtils.hideSoftInput(getActivity());
                        mPage = 1;
                        loadDayTheoryList();
                    }
                    return true;
                }
                return false;
            }
        });
        tvSearch = (TextView) getViewById(R.id.tv_search);
        ivClear = (ImageView) getViewById(R.id.iv_clear);
        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        emptyView = (EmptyView) getViewById(R.id.empty_view);
        tvSearch.setOnClickListener(this);
        ivClear.setOnClickListener(this);

        refreshLayout.setEnableLoadMore(true);
        // The next page loads only on an explicit pull-up, not automatically at the list end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                mPage = 1;
                loadDayTheoryList();
            }

            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                mPage++;
                loadDayTheoryList();
            }
        });

        mAdapter = new ShuLunAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

    }

    /** 获取书论列表 */
    private void loadDayTheoryList() {
        //第一页时显示加载框
        if (mPage == 1) {
            ProcessDialogUtils.showProcessDialog(getActivity());
        }
        // The page goes as a string, together with the current filter.
        MoQuApiNew.getInstance().getDayTheoryList(mPage + "",mSearchTitle, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception ex) {
                // Does nothing once the activity is gone; the page rollback below is then skipped
                // as well.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
                // Undoes the increment from onLoadMore: a failed page 3 leaves mPage at 2, so the
                // next pull-up asks for page 3 again.
                if (mPage > 1) {
                    mPage--;
                }
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
                if (resultEntity != null) {
                    DayThoeryListBean bean = resultEntity.getEntity(DayThoeryListBean.class);
                    if (bean != null) {
                        List<DayThoeryBean> list = bean.list;
                        if (list != null) {
                            if (!CollectionUtils.isEmpty(list)) {
                                emptyView.setVisibility(View.GONE);
                                // Page 1 replaces the adapter's items; later pages are appended.
                                if (mPage == 1) {
                                    mAdapter.setData(list);
                                } else {
                                    mAdapter.addData(list);
                                }
                                //没有搜索关键字时，保存默认列表的页码和数据
                                if (TextUtils.isEmpty(mSearchTitle)) {
                                    // Example: pages 1 and 2 loaded without a filter leave both
                                    // pages' entries in the cache and noSearchPage at 2.
                                    noSearchPage = mPage;
                                    if (mPage == 1) {
                                        dayThoeryBeanList.clear();
                                    }
                                    dayThoeryBeanList.addAll(list);
                                }

                            } else {
                                // An empty later page leaves the shown items and mPage as they
                                // are; only an empty first page shows the empty view.
                                if (mPage == 1) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        });
    }
    
    private void finishRefresh() {
        // Ends both the refresh and load-more animations, whichever one started this request.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == tvSearch) {
            // Same steps as the keyboard search action.
            mSearchTitle = etInput.getText().toString();
            if (!TextUtils.isEmpty(mSearchTitle)) {
                KeyboardUtils.hideSoftInput(getActivity());
                mPage = 1;
                loadDayTheoryList();
            }
        } else if (view == ivClear) {
            // Clearing drops the filter. With a cached unfiltered list, that list is shown again
            // and mPage is set to its last page; otherwise page 1 is fetched.
            etInput.setText("");
            mSearchTitle = "";
            if (CollectionUtils.isEmpty(dayThoeryBeanList)) {
                mPage = 1;
                loadDayTheoryList();
            } else {
                mPage = noSearchPage;
                mAdapter.setData(dayThoeryBeanList);
            }
        }
    }
}
