/*
 * Shows a paged list of JiZiContent rows that can be filtered by a keyword and cleared in one
 * step, in one of two modes chosen by the boolean extra "isContent". When the extra is true the
 * screen uses the searchJiZiContent and deleteJiZiContent calls; when it is false it uses
 * searchJiZiLuoKuan and deleteJiZiLuoKuan and shows its own title. The shared field mPage is the
 * page being requested: pull-to-refresh, the clear icon and a new search set it to 1, load-more
 * raises it, and a failed request steps it back. loadPage then sends the request through
 * searchWord when the box holds text, else through loadData, which asks the same endpoint with an
 * empty key. A page shorter than 10 rows turns load-more off until the next refresh or clear.
 */
package com.ellelor.lnkfun.activity.betite;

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

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.JiZiContentListAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.jizi.JiZiContent;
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

public class ActivityJiZiContentList extends BaseMoquActivity implements View.OnClickListener {

    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvDeleteAll;
    private EditText editSearch;
    private ImageView imgClearSearch;
    private TextView imgSearch;
    private RecyclerView recyclerView;
    private JiZiContentListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private EmptyView emptyView;

    /**
     * Mode read once in initView from the intent; it picks the endpoints used by searchWord,
     * loadData and deleteAll, and it is handed to the adapter.
     */
    private boolean isContent;

    /**
     * 1-based number of the page last requested. Each response callback reads it when the response
     * arrives, to choose between replacing the adapter data (1) and appending to it (above 1).
     */
    private int mPage = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_jizi_content_list;
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            // A missing extra gives false, so the screen then opens in the mode that uses the
            // LuoKuan endpoints.
            isContent = getIntent().getBooleanExtra("isContent", false);
        }

        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        // Only that mode replaces the title; the other keeps the text set in the layout.
        if (!isContent) {
            tvTitle.setText("落款历史记录");
        }
        tvDeleteAll = findViewById(R.id.tv_delete_all);
        editSearch = findViewById(R.id.search_edit);
        // 软键盘右下角搜索
        editSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // 没有搜索的句柄，应用于单行EditText
        editSearch.setSingleLine();
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions fall through. Returning false leaves the event unconsumed
                // in either case.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索监听
                    mPage = 1;
                    KeyboardUtils.hideSoftInput(ActivityJiZiContentList.this);
                    searchWord();
                }
                return false;
            }
        });
        imgClearSearch = findViewById(R.id.search_clear);
        imgSearch = findViewById(R.id.search_btn);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.refreshLayout);
        // With auto load-more on, scrolling to the end of the list starts a load-more without a
        // pull.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                // If the request fails, mPage steps back, so the next load-more asks for the same
                // page again.
                mPage++;
                loadPage();
            }

            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // A short page may have turned load-more off earlier, so a refresh turns it back
                // on before reloading page 1.
                refreshLayout.setEnableLoadMore(true);
                mPage = 1;
                loadPage();
            }
        });
        emptyView = findViewById(R.id.empty_view);

        imgBack.setOnClickListener(this);
        tvDeleteAll.setOnClickListener(this);
        imgClearSearch.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        adapter = new JiZiContentListAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setIsContent(isContent);
    }

    /**
     * 清空
     */
    private void showDeleteAllDialog() {
        MoquAlertDialog dialog = MoquAlertDialog.newInstance(this,
                "清空记录", "是否清空所有记录？", "取消", "清空记录");

        // The negative button only dismisses the dialog; the positive one dismisses it and then
        // calls deleteAll.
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

    /**
     * Sends the current mode's delete request with an empty id and true. Rows leave the adapter
     * only in onSuccess, and onFailure does nothing, so on failure the list stays as it was.
     * Neither mPage nor the load-more switch changes here.
     */
    private void deleteAll() {
        if (isContent) {
            MoQuApiNew.getInstance().deleteJiZiContent("", true, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    adapter.removeAll();
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        } else {
            MoQuApiNew.getInstance().deleteJiZiLuoKuan("", true, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    adapter.removeAll();
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_delete_all:
                showDeleteAllDialog();
                break;
            case R.id.search_clear:
                // Clearing the box reloads the unfiltered list from the first page, with load-more
                // on again.
                refreshLayout.setEnableLoadMore(true);
                mPage = 1;
                KeyboardUtils.hideSoftInput(ActivityJiZiContentList.this);
                editSearch.setText("");
                // loadData is called directly because the box is now empty; with mPage at 1 it
                // also shows the progress dialog.
                loadData();
                break;
            case R.id.search_btn:
                mPage = 1;
                KeyboardUtils.hideSoftInput(ActivityJiZiContentList.this);
                searchWord();
                break;
            default:
                break;
        }
    }

    /** Loads page mPage of the search while the box holds a key, else of the unfiltered list. */
    private void loadPage() {
        // The box's current text decides, not the key of the last search. A load-more after the
        // user edits the box without searching therefore pages through the new text.
        if (TextUtils.isEmpty(editSearch.getText())) {
            loadData();
        } else {
            searchWord();
        }
    }

    /**
     * Does nothing on an empty key. A first page replaces the adapter data; a later page is
     * appended.
     */
    private void searchWord() {
        String key = editSearch.getText().toString();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (isContent) {
            // The page goes out as a decimal string, so mPage 3 sends "3".
            MoQuApiNew.getInstance().searchJiZiContent(key, mPage + "", new ResultCallback<ResultEntity>() {
                @Override
                public void onSuccess(ResultEntity data) {
                    // The refresh header or load-more footer is ended first, whatever the response
                    // holds.
                    finishRefresh();
                    List<JiZiContent> list = data.getEntityList(JiZiContent.class);

                    // An empty first page clears the old rows as well as showing the empty view, so
                    // stale matches from an earlier search are not left on screen.
                    if (CollectionUtils.isEmpty(list)) {
                        if (mPage == 1) {
                            adapter.setDataList(null);
                            ToastUtil.showShort("暂无相关数据");
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mPage == 1) {
                            adapter.setDataList(list);
                        } else {
                            adapter.addDataList(list);
                        }
                        emptyView.setVisibility(View.GONE);
                    }

                    // The threshold treats 10 as the page size. A page of 7 rows turns load-more
                    // off, while a full page of 10 leaves it on; if the next page then comes back
                    // empty, that empty page turns it off.
                    if (CollectionUtils.isEmpty(list) || list.size() < 10) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    finishRefresh();
                    // Page 1 is never stepped back, so mPage stays at least 1. Rows and the empty
                    // view are left as they were on failure.
                    if (mPage > 1) {
                        mPage--;
                    }
                }
            });
        } else {
            // Same handling as the content branch above, against the LuoKuan search endpoint.
            MoQuApiNew.getInstance().searchJiZiLuoKuan(key, mPage + "", new ResultCallback<ResultEntity>() {
                @Override
                public void onSuccess(ResultEntity data) {
                    finishRefresh();
                    List<JiZiContent> list = data.getEntityList(JiZiContent.class);

                    if (CollectionUtils.isEmpty(list)) {
                        if (mPage == 1) {
                            adapter.setDataList(null);
                            ToastUtil.showShort("暂无相关数据");
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mPage == 1) {
                            adapter.setDataList(list);
                        } else {
                            adapter.addDataList(list);
                        }
                        emptyView.setVisibility(View.GONE);
                    }

                    if (CollectionUtils.isEmpty(list) || list.size() < 10) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    finishRefresh();
                    if (mPage > 1) {
                        mPage--;
                    }
                }
            });
        }
    }

    /**
     * Fetches page mPage of the unfiltered list by sending an empty key to the mode's search
     * endpoint. The progress dialog is shown only for page 1, so a load-more shows just the
     * refresh footer. Unlike searchWord, an empty first page shows the empty view but does not
     * clear rows already in the adapter.
     */
    private void loadData() {
        if (mPage == 1) {
            ProcessDialogUtils.showProcessDialog(ActivityJiZiContentList.this);
        }
        if (isContent) {
            MoQuApiNew.getInstance().searchJiZiContent("", mPage + "", new ResultCallback<ResultEntity>() {
                @Override
                public void onSuccess(ResultEntity data) {
                    // Once the activity is finishing, the response is dropped without touching the
                    // dialog or any view.
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    finishRefresh();
                    List<JiZiContent> list = data.getEntityList(JiZiContent.class);
                    if (!CollectionUtils.isEmpty(list)) {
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

                    // Same rule as in searchWord: fewer than 10 rows ends paging until a refresh
                    // or a clear turns it back on.
                    if (CollectionUtils.isEmpty(list) || list.size() < 10) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    finishRefresh();
                    if (mPage > 1) {
                        mPage--;
                    }
                }
            });
        } else {
            // The LuoKuan branch repeats the content branch step for step, including the
            // isFinishing guard.
            MoQuApiNew.getInstance().searchJiZiLuoKuan("", mPage + "", new ResultCallback<ResultEntity>() {
                @Override
                public void onSuccess(ResultEntity data) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    finishRefresh();
                    List<JiZiContent> list = data.getEntityList(JiZiContent.class);
                    if (!CollectionUtils.isEmpty(list)) {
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

                    if (CollectionUtils.isEmpty(list) || list.size() < 10) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    finishRefresh();
                    if (mPage > 1) {
                        mPage--;
                    }
                }
            });
        }

    }

    /**
     * Ends both the header and the footer animation, so one call serves a finished refresh and a
     * finished load-more alike.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
