/*
 * Shows a paged, searchable list of teachers fetched from the server, and opens a teacher's detail
 * page when a row is tapped. initView binds the search box, clear icon, search button and join
 * link, and finds the list and refresh layout. initData then wires pull-to-refresh and load-more
 * to the adapter and requests the first page. The fields mPage and mSearchTitle are the shared
 * query state. Every search, clear, enter key or pull-to-refresh resets mPage to 1 and replaces
 * the rows, while load-more advances mPage and appends.
 */
package com.ellelor.lnkfun.fragment.shipin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityYouzanWeb;
import com.ellelor.lnkfun.activity.shipin.ActivityTeacherDetail;
import com.ellelor.lnkfun.adapter.shipin.TeacherListAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.shipin.TeacherInfo;
import com.ellelor.lnkfun.http.bean.ResultListEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 书法名师列表
 */
public class FragmentTeacherList extends BaseMoquFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Built with an empty list when the fragment is constructed, so it already exists when
     * initData attaches it to the RecyclerView.
     */
    private TeacherListAdapter mAdapter = new TeacherListAdapter(R.layout.item_teacher, new ArrayList<>());
    /**
     * One-based page number for the next request; onLoadMore increments it before the call and
     * onFailure steps it back.
     */
    private int mPage = 1;
    /**
     * Stays null until the first search and is passed to the request unchanged; the clear icon
     * sets it to an empty string instead.
     */
    private String mSearchTitle;
    private EditText etInput;
    private ImageView ivClear;
    private TextView tvSearch;
    private TextView tvJoin;

    /**
     * Ends both the refresh and the load-more animation because the callbacks do not record which
     * one started the request; the null check covers a response arriving before initView has found
     * the layout.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_teacher_list, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Auto load-more fetches the next page as the list nears its end; onSuccess switches
        // load-more off after the last page, and onRefresh switches it back on.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                mRefreshLayout.setEnableLoadMore(true);
                mPage = 1;
                getTeacherList(true);
            }

            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                mPage++;
                getTeacherList(false);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter's current data, so the id matches what is on
                // screen at the time of the tap.
                ActivityTeacherDetail.startActivity(getActivity(), mAdapter.getItem(position).id);
            }
        });

        // The first load uses refresh semantics with mSearchTitle still null.
        getTeacherList(true);
    }

    @Override
    protected void initView(View layoutView, Bundle savedInstanceState) {

        etInput = layoutView.findViewById(R.id.et_input);
        ivClear = layoutView.findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
        tvSearch = layoutView.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);

        // The keyboard shows a search key, and single-line mode keeps enter from inserting a
        // newline, so the listener below can treat it as a search.
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etInput.setSingleLine();
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //回车键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPage = 1;
                    mSearchTitle = etInput.getText().toString();
                    getTeacherList(true);
                    KeyboardUtils.hideSoftInput(getActivity());
                }
                // Returning false leaves the editor's default handling of the action in place
                // after the search has been started.
                return false;
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while there is text; INVISIBLE rather than GONE keeps
                // its space in the layout so the row does not shift.
                if (!TextUtils.isEmpty(etInput.getText().toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }
            }
        });

        tvJoin = (TextView) getViewById(R.id.tv_join);
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed shop page in ActivityYouzanWeb; nothing about the current list or
                // search is passed along.
                ActivityYouzanWeb.toYouZanWeb(getActivity(), "http://shop.example/index/customize/index/id/12");
            }
        });
        // These two views are only looked up here; initData configures them, so initView has to
        // run first.
        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        mRefreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
    }

    /**
     * 授课老师列表
     */
    private void getTeacherList(boolean isRefresh) {
        // The page goes out as a decimal string, for example mPage 3 becomes "3"; isRefresh only
        // decides replace versus append once the reply comes back.
        MoQuApiNew.getInstance().getTeacherList("" + mPage, mSearchTitle, new ResultCallback<ResultListEntity>() {
            @Override
            public void onFailure(Exception e) {
                // Skips the reply once the hosting activity is gone or finishing, so no views are
                // touched after teardown.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                finishRefresh();
                // Undoes the increment from onLoadMore, for example 3 back to 2, so the next
                // load-more asks for page 3 again.
                mPage = mPage - 1;
            }

            @Override
            public void onSuccess(ResultListEntity data) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                finishRefresh();
                if (data != null && data.data != null) {
                    List<TeacherInfo> list = data.getEntityList(TeacherInfo.class);
                    // When the page the server reports is its last one, load-more is switched
                    // off.
                    if (data.data.page == data.data.total) {
                        // Example: a reply with page 5 and total 5 turns load-more off; with page
                        // 4 of 5 it stays on.
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    // A refresh always replaces the rows, even with an empty page; an empty
                    // load-more page leaves the current list as it is.
                    if (isRefresh) {
                        mAdapter.setNewData(list);
                    } else if (!CollectionUtils.isEmpty(list)) {
                        mAdapter.addData(list);
                    }
                } else {
                    // A missing payload on a refresh clears the rows and shows an empty view with
                    // a "no teachers" message; on a load-more it leaves the list untouched.
                    if (isRefresh) {
                        mAdapter.setNewData(new ArrayList<>());
                        EmptyView emptyView = new EmptyView(context);
                        emptyView.setMessage("暂无相关书法老师");
                        mAdapter.setEmptyView(emptyView);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clearing the text also hides the clear icon through the text watcher; the search is then
        // reset to an empty title and page 1 is reloaded.
        if (v.getId() == R.id.iv_clear) {
            etInput.setText("");
            mSearchTitle = "";
            mPage = 1;
            getTeacherList(true);
            KeyboardUtils.hideSoftInput(getActivity());
        } else if (v.getId() == R.id.tv_search) {
            // Runs the same steps as the keyboard search action.
            mPage = 1;
            mSearchTitle = etInput.getText().toString();
            getTeacherList(true);
            KeyboardUtils.hideSoftInput(getActivity());
        }
    }
}
