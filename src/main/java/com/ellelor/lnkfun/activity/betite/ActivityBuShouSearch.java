/*
 * Searches for characters by a word picked from a popup, filtered by three ids chosen in a font
 * selector, and shows paged results in a list with pull-to-refresh and load-more. initView reads
 * the starting word from the intent, wires the views and restores the last saved selection from
 * shared preferences. initData then starts the first search. Every path that changes the word, the
 * ids or the page calls searchByBuShou, which sends the current fields; page 1 replaces the
 * adapter's data and later pages append to it.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.BuShouSearchAdapter;
import com.ellelor.lnkfun.callback.FontDataCallback;
import com.ellelor.lnkfun.callback.FontSelectedListener;
import com.ellelor.lnkfun.callback.FontSelectedUtil;
import com.ellelor.lnkfun.callback.OnClickItemListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.search.BuShouSearchListBean;
import com.ellelor.lnkfun.entity.search.BuShouSearchListEntity;
import com.ellelor.lnkfun.entity.zitie.jizi.JZFont;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.SPUtil;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.ellelor.lnkfun.wedgit.SelectBuShouPopupWindow;
import com.ellelor.lnkfun.wedgit.SelectFontView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ActivityBuShouSearch extends BaseMoquActivity implements OnRefreshLoadMoreListener, View.OnClickListener {

    /**
     * Preference key whose value holds six comma-separated fields in order fid, font name, rid,
     * rid name, lid, lid name, for example "3,A,5,B,7,C".
     */
    private static final String BU_SHOU_SELECT_HISTORY = "bu_shou_select_history";
    private ImageView imgBack;
    private TextView etSearch;
    private SelectFontView selectFontView;
    private SmartRefreshLayout refreshLayout;
    private ListView recyclerView;
    private BuShouSearchAdapter mAdapter;
    private EmptyView emptyView;
    private String mWord;
    /**
     * Stay 0 until a selection is made, so the first search sends 0 for all three.
     */
    private int mFid, mRid, mYid;
    /**
     * One-based page number; reset to 1 whenever the query changes, raised on load-more and
     * lowered again if that request fails.
     */
    private int mPage = 1;

    private View llHistory;
    private TextView tvLast;
    /**
     * Parsed from the saved history in initView and copied into the active ids only when the
     * history row is clicked.
     */
    private int lastFid, lastRid, lastYid;

    public static void startActivity(Context context, String word) {
        Intent intent = new Intent(context, ActivityBuShouSearch.class);
        intent.putExtra("word", word);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bushou_search;
    }

    @Override
    protected void initData() {
        // Relies on initView having assigned imgBack first, or this call throws a
        // NullPointerException.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The callback discards the list, so the search below neither waits for nor uses this
        // result.
        getFontData();

        searchByBuShou();
    }

    private void getFontData() {
        TransactionDataManager.getInstance().loadFontDataFromNet(new FontDataCallback() {
            @Override
            public void getData(List<JZFont> data) {
            }
        });
    }

    @Override
    protected void initView() {
        // If the extra is absent mWord stays null and is sent as null in the first search.
        if (getIntent() != null) {
            mWord = getIntent().getStringExtra("word");
        }
        imgBack = (ImageView) getViewById(R.id.iv_back);
        etSearch = (TextView) getViewById(R.id.et_search);
        etSearch.setText(mWord);

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh popup is built on each click; a picked word restarts the results at page
                // 1.
                SelectBuShouPopupWindow mSelectBuShouPopupWindow = new SelectBuShouPopupWindow(ActivityBuShouSearch.this);
                mSelectBuShouPopupWindow.setOnClickItemListener(new OnClickItemListener() {
                    @Override
                    public void onItemClick(String word) {
                        mWord = word;
                        mPage = 1;
                        etSearch.setText(mWord);
                        searchByBuShou();
                    }
                }).show(etSearch);
            }
        });
        selectFontView = (SelectFontView) getViewById(R.id.select_font_view);
        selectFontView.setFontSelectedListener(new FontSelectedListener() {
            @Override
            public void onSelected(int fid, String fontName, int rid, String ridName, int lid, String lidName) {
                mFid = fid;
                mRid = rid;
                mYid = lid;
                mPage = 1;
                // 记录本次选择
                SPUtil.getInstance().put(BU_SHOU_SELECT_HISTORY, fid + "," + fontName + "," + rid + "," + ridName + "," + lid + "," + lidName);
                // A font or name containing a comma would split into more than six parts on
                // restore, so that history would not be shown.
                searchByBuShou();
            }

            @Override
            public void onFontSelected(int fid) {
                FontSelectedUtil.notifyFontSelected(this, fid);
            }
        });

        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        recyclerView = (ListView) getViewById(R.id.recyclerView);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        mAdapter = new BuShouSearchAdapter(this);
        recyclerView.setAdapter(mAdapter);
        emptyView = (EmptyView) getViewById(R.id.empty_view);
        emptyView.setMessage("没有查到相应文字");

        // 上次选择
        String lastSelected = SPUtil.getInstance().getString(BU_SHOU_SELECT_HISTORY);
        if (!TextUtils.isEmpty(lastSelected)) {
            String[] split = lastSelected.split(",");
            // Only an entry with exactly six parts shows the history row; non-numeric id fields
            // would make Integer.valueOf throw NumberFormatException.
            if (split.length == 6) {
                llHistory = findViewById(R.id.ll_history);
                tvLast = (TextView) findViewById(R.id.tv_last);
                llHistory.setVisibility(View.VISIBLE);
                llHistory.setOnClickListener(this);
                lastFid = Integer.valueOf(split[0]);
                lastRid = Integer.valueOf(split[2]);
                lastYid = Integer.valueOf(split[4]);
                tvLast.setText("上次选择: " + split[1] + "/" + split[3] + "/" + split[5]);
            }
        }
    }

    /**
     * Only llHistory registers this activity as its click listener, so this handler always means
     * "reuse the last selection"; setSelectId keeps the selector view in step with the restored
     * ids.
     */
    @Override
    public void onClick(View view) {
        mFid = lastFid;
        mRid = lastRid;
        mYid = lastYid;
        mPage = 1;
        selectFontView.setSelectId(lastFid, lastRid, lastYid);
        searchByBuShou();
    }

    @Override
    public void onLoadMore(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout refreshLayout) {
        // The page is raised before the request; onFailure undoes it, so a failed load from page 2
        // to 3 leaves mPage at 2.
        mPage++;
        searchByBuShou();
    }

    @Override
    public void onRefresh(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout refreshLayout) {
        mPage = 1;
        searchByBuShou();
    }

    /**
     * Each call shows a progress dialog and sends whatever word, ids and page are current at that
     * moment.
     */
    private void searchByBuShou() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().searchByBuShou(mFid, mRid, mYid, mWord, mPage + "", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // Once the activity is finishing, the response is ignored and no view is touched.
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
                BuShouSearchListBean entity = resultEntity.getEntity(BuShouSearchListBean.class);
                // An empty later page leaves the existing rows and keeps mPage raised; only an
                // empty first page clears the list and shows the empty view.
                if (entity == null || entity.list.isEmpty()) {
                    if (mPage == 1) {
                        mAdapter.setData(null);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                    List<BuShouSearchListEntity> list = entity.list;
                    if (mPage == 1) {
                        mAdapter.setData(list);
                    } else {
                        mAdapter.addData(list);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                // Page 1 is never lowered, so a failed refresh still leaves mPage at 1 for the
                // next try.
                if (mPage > 1) {
                    mPage--;
                }
                finishRefresh();
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    /**
     * Both are stopped because the same search serves refresh and load-more, and whichever one is
     * running must end.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
