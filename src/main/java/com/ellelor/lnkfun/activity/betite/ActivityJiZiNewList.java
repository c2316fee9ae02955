/*
 * Shows a paged list of collected-character entries from MoQuApiNew.searchNewJiZiList, with
 * pull-to-refresh, automatic load-more, keyword search and delete-all, and opens ActivityShowJZNew
 * when an entry is tapped. The mPage counter is shared by loadData and searchWord. Refresh, clear,
 * resume and search set it back to 1, load-more raises it, and a failed loadData steps it back. A
 * first page replaces the adapter's rows and later pages are appended. onResume runs the first
 * load, and any later one, because initData is empty.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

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

// 新的集字列表
public class ActivityJiZiNewList extends BaseMoquActivity implements View.OnClickListener {

    private ImageView imgBack;
    private TextView tvTitle, tvDeleteAll;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EmptyView emptyView;
    private JiZiNewListAdapter adapter;
    /**
     * Page number starting at 1, sent to the server as a string; both request paths read it again
     * inside their callbacks to choose between replacing and appending rows.
     */
    private int mPage = 1;
    private EditText editSearch;
    private ImageView imgClearSearch;
    private TextView imgSearch;

    @Override
    protected int getContentView() {
        return R.layout.activity_jizi_new_list;
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDeleteAll = (TextView) findViewById(R.id.tv_delete_all);
        editSearch = (EditText) findViewById(R.id.search_edit);
        // The search IME action together with single-line input makes the keyboard show a search
        // key, which the listener below turns into searchWord, instead of inserting a newline.
        editSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editSearch.setSingleLine();
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH: //软键盘上的实际按键是Search
                        searchWord();
                        break;
                }
                // Returning false leaves the action unconsumed, so the system's default
                // editor-action handling still runs after the search starts.
                return false;
            }
        });
        imgClearSearch = (ImageView) findViewById(R.id.search_clear);
        imgSearch = (TextView) findViewById(R.id.search_btn);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityJiZiNewList.this));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        // Auto load-more fires onLoadMore as soon as the list is scrolled to its end, with no
        // extra pull.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout layout) {
                // The page is raised before the request; if it fails, loadData's failure path
                // lowers it again so the next load-more asks for the same page.
                mPage++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout layout) {
                // Load-more is turned back on here because a short last page turns it off in
                // loadData.
                layout.setEnableLoadMore(true);
                mPage = 1;
                loadData();
            }
        });
        emptyView = (EmptyView) findViewById(R.id.empty_view);

        imgBack.setOnClickListener(this);
        tvDeleteAll.setOnClickListener(this);
        imgClearSearch.setOnClickListener(this);
        imgSearch.setOnClickListener(this);

        adapter = new JiZiNewListAdapter(ActivityJiZiNewList.this);
        adapter.setClickJiZiItemListener(new JiZiNewListAdapter.ClickJiZiItemListener() {
            @Override
            public void onClickJiZiItem(NewJiZiListEntity entity) {
                // The extras carry the entry's name, line and column counts, typography, colours
                // and an edit URL built from its id; lkLine is always 0, while lkColumn comes from
                // the entry's scolumn.
                Intent intent = new Intent(ActivityJiZiNewList.this, ActivityShowJZNew.class);
                intent.putExtra("id", Integer.valueOf(entity.getId()));
                intent.putExtra("text", entity.getName());
                intent.putExtra("line", entity.getLine());
                intent.putExtra("column", entity.getWcolumn());
                intent.putExtra("composingType", entity.getTypography());
                intent.putExtra("lkLine", 0);
                intent.putExtra("lkColumn", entity.getScolumn());
                intent.putExtra("wordColorStr", entity.getWordcolor());
                intent.putExtra("bgColorStr", entity.getBackgroundcolor());
                intent.putExtra("url", "https://app.example/api/collectfont/wordeditnew&id=" + entity.getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each click is routed by view id, so every clickable view registered in initView needs a
        // case here.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_delete_all:
                showDeleteAllDialog();
                break;
            case R.id.search_clear:
                editSearch.setText("");
                // Clearing the search reloads the unfiltered list from page 1.
                mPage = 1;
                refreshLayout.setEnableLoadMore(true);
                loadData();
                break;
            case R.id.search_btn:
                searchWord();
                break;
        }
    }

    /**
     * Searches by the typed keyword starting at page 1; an empty keyword does nothing and
     * shows no dialog.
     */
    private void searchWord() {
        String keyword = editSearch.getText().toString();
        if (TextUtils.isEmpty(keyword)) return;
        // Search always asks for the first page, so its results replace the list; load-more goes
        // through loadData, which queries with an empty keyword.
        mPage = 1;
        ProcessDialogUtils.showProcessDialog(ActivityJiZiNewList.this);
        MoQuApiNew.getInstance().searchNewJiZiList(keyword, mPage+"", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                // Callbacks can arrive after the activity has begun finishing; returning early
                // then avoids touching its views and dialog.
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onSuccess(ResultEntity response) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                List<NewJiZiListEntity> entityList = response.getEntityList(NewJiZiListEntity.class);
                if (entityList != null && entityList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    if (mPage == 1) {
                        adapter.setDataList(entityList);
                    } else {
                        adapter.addDataList(entityList);
                    }
                } else {
                    // An empty search result clears the rows rather than keeping the previous
                    // list, then shows a toast and the empty view.
                    adapter.setDataList(null);
                    ToastUtil.showShort("暂无相关数据");
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * Asks for confirmation first; only the positive button goes on to deleteAll, and either
     * button dismisses the dialog.
     */
    private void showDeleteAllDialog() {
        MoquAlertDialog dialog = MoquAlertDialog.newInstance(ActivityJiZiNewList.this,
                "全部删除后无法恢复历史记录，是否确认?", "", "取消", "确认");
        dialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
            @Override
            public void onDialogPositiveClick(MoquAlertDialog dialog) {
                dialog.dismiss();
                deleteAll();
            }

            @Override
            public void onDialogNegativeClick(MoquAlertDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteAll() {
        // Called with an empty id and the flag true; on success the rows are removed locally
        // without reloading, and a failure leaves the list unchanged.
        MoQuApiNew.getInstance().deleteNewJiZi("", true, new ResultCallback() {
            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onSuccess(Object response) {
                adapter.removeAll();
            }
        });
    }

    /**
     * Requests page mPage with an empty keyword, so it always loads the unfiltered list.
     */
    private void loadData() {
        ProcessDialogUtils.showProcessDialog(ActivityJiZiNewList.this);
        MoQuApiNew.getInstance().searchNewJiZiList("", mPage+"", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) return;
                // The refresh or load-more animation is ended on failure as well as on success, so
                // the header or footer never stays spinning.
                finishRefresh();
                // Only pages above 1 are stepped back; a failed first page keeps mPage at 1.
                if (mPage > 1) mPage--;
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onSuccess(ResultEntity response) {
                if (isFinishing()) return;
                finishRefresh();
                ProcessDialogUtils.closeProgressDilog();
                List<NewJiZiListEntity> entityList = response.getEntityList(NewJiZiListEntity.class);
                if (entityList != null && entityList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    if (mPage == 1) {
                        adapter.setDataList(entityList);
                    } else {
                        adapter.addDataList(entityList);
                    }
                } else {
                    // An empty later page leaves the existing rows and the empty view as they are;
                    // only an empty first page shows the empty view.
                    if (mPage == 1) emptyView.setVisibility(View.VISIBLE);
                }
                // a short page means there is nothing more to load
                if (CollectionUtils.isEmpty(entityList) || entityList.size() < 10) {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }

    /**
     * Ends both the refresh and the load-more animation, because the caller does not track which
     * gesture started the request.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads page 1 with load-more on again, which also picks up
        // entries changed on the detail screen.
        mPage = 1;
        refreshLayout.setEnableLoadMore(true);
        loadData();
    }
}
