/*
 * Shows a paged list of NewJiZiListEntity rows with a keyword search, and reloads page 1 each time
 * the screen comes to the front. The shared field mPage is the page being requested: onResume,
 * pull-to-refresh, clearing the box and a new search set it to 1, load-more raises it, and a
 * failed request steps it back. loadPage sends the request to searchNewJiZiList while the box
 * holds text, else to getNewJiZiList through loadData. Only loadData turns load-more off after a
 * short page. A text view opens ActivityJiZiNewList.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.JiZiNewListAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zhanghu.jizi.NewJiZiListEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ActivityJiZiList extends BaseMoquActivity implements View.OnClickListener {

    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvOldJiZi;
    private EditText editSearch;
    private ImageView imgClearSearch;
    private TextView imgSearch;
    private RecyclerView recyclerView;
    private JiZiNewListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private EmptyView emptyView;

    /**
     * 1-based page last requested. Callbacks read it when the response arrives, to choose between
     * replacing the adapter data (1) and appending to it.
     */
    private int mPage = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_jizi_list;
    }

    /**
     * Nothing loads here. onResume loads page 1, and it runs each time the screen comes to the
     * front, the first time included.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        tvOldJiZi = findViewById(R.id.tv_old_ji_zi);
        editSearch = findViewById(R.id.search_edit);
        // 软键盘右下角搜索
        editSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // 没有搜索的句柄，应用于单行EditText
        editSearch.setSingleLine();
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A new search starts from page 1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索监听
                    mPage = 1;
                    searchWord();
                }
                // Returning false leaves the editor action unconsumed.
                return false;
            }
        });
        imgClearSearch = findViewById(R.id.search_clear);
        imgSearch = findViewById(R.id.search_btn);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        // Auto load-more starts the next page when the list is scrolled to its end.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                mPage++;
                loadPage();
            }

            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Turns load-more back on, since a short page from loadData may have turned it
                // off, then reloads page 1.
                refreshLayout.setEnableLoadMore(true);
                mPage = 1;
                loadPage();
            }
        });
        emptyView = findViewById(R.id.empty_view);

        imgBack.setOnClickListener(this);
        tvOldJiZi.setOnClickListener(this);
        imgClearSearch.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        adapter = new JiZiNewListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 清空
     */
    private void showDeleteAllDialog() {
        MoquAlertDialog dialog = MoquAlertDialog.newInstance(this,
                "全部删除后无法恢复历史记录，是否确认?", "", "取消", "确认");

        dialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
            @Override
            public void onDialogNegativeClick(MoquAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogPositiveClick(MoquAlertDialog dialog) {
                dialog.dismiss();
                deleteAll();
            }
        });
        dialog.show();
    }

    private void deleteAll() {
        MoQuApiNew.getInstance().deleteNewJiZi("", true, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                adapter.removeAll();
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_old_ji_zi:
                // Nothing is passed to the new screen. On return, onResume reloads this list from
                // page 1.
                startActivity(new Intent(this, ActivityJiZiNewList.class));
                break;
            case R.id.search_clear:
                // Reloads the unfiltered list through getNewJiZiList, from page 1.
                editSearch.setText("");
                refreshLayout.setEnableLoadMore(true);
                mPage = 1;
                loadData();
                break;
            case R.id.search_btn:
                // Starts a new search at page 1. With an empty box, searchWord returns at once, so
                // nothing reloads.
                mPage = 1;
                searchWord();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches page mPage of the results for the box's text. It shows the progress dialog for every
     * page, load-more included. It never changes the load-more switch, which stays as the last
     * refresh, clear, resume or loadData left it.
     */
    private void searchWord() {
        String key = editSearch.getText().toString();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ProcessDialogUtils.showProcessDialog(ActivityJiZiList.this);
        MoQuApiNew.getInstance().searchNewJiZiList(key, mPage + "", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                // Once the activity is finishing, the response is ignored.
                if (isFinishing()) {
                    return;
                }
                finishRefresh();
                ProcessDialogUtils.closeProgressDilog();
                // Page 1 is never stepped back, so mPage stays at least 1.
                if (mPage > 1) {
                    mPage--;
                }
            }

            @Override
            public void onSuccess(ResultEntity data) {
                if (isFinishing()) {
                    return;
                }
                finishRefresh();
                ProcessDialogUtils.closeProgressDilog();
                List<NewJiZiListEntity> list = data.getEntityList(NewJiZiListEntity.class);
                // An empty first page clears the adapter and shows the empty view; an empty later
                // page keeps the rows already shown.
                if (list != null && list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    if (mPage == 1) {
                        adapter.setDataList(list);
                    } else {
                        adapter.addDataList(list);
                    }
                } else if (mPage == 1) {
                    adapter.setDataList(null);
                    ToastUtil.showShort("暂无相关数据");
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fetches page mPage of the unfiltered list with an empty key, showing the progress dialog for
     * every page, load-more included. An empty first page shows the empty view but does not clear
     * the adapter; an empty later page keeps the rows already shown.
     */
    private void loadData() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().getNewJiZiList("", mPage + "", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                // A failed pull-to-refresh or load-more is ended here, and the page steps back.
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
                if (mPage > 1) {
                    mPage--;
                }
            }

            @Override
            public void onSuccess(ResultEntity data) {
                if (isFinishing()) {
                    return;
                }
                finishRefresh();
                ProcessDialogUtils.closeProgressDilog();
                List<NewJiZiListEntity> list = data.getEntityList(NewJiZiListEntity.class);
                if (list != null && list.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    if (mPage == 1) {
                        adapter.setDataList(list);
                    } else {
                        adapter.addDataList(list);
                    }
                } else {
                    if (mPage == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // With 10 as the page size, a page of 4 rows or an empty page turns load-more off,
                // while a full page of 10 leaves it on for one more request.
                if (CollectionUtils.isEmpty(list) || list.size() < 10) {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });

    }

    /**
     * Ends both the refresh header and the load-more footer, so one call serves either gesture.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Reloads on every return to this screen, such as after a detail page, from page 1: the search
     * results while the box holds a key, else the unfiltered list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Turns load-more back on before the reload, in case a short page turned it off.
        refreshLayout.setEnableLoadMore(true);
        mPage = 1;
        loadPage();
    }

    /** Loads page mPage of the search while the box holds a key, else of the unfiltered list. */
    private void loadPage() {
        // Text typed but not yet searched counts, so the next resume or load-more runs a search
        // for it.
        if (TextUtils.isEmpty(editSearch.getText())) {
            loadData();
        } else {
            searchWord();
        }
    }
}
