/*
 * Searches by keyword for either calligraphers or calligraphy works, chosen by a boolean Intent
 * extra that initView reads once. doSearch, pull-to-refresh and load-more all set mPage and then
 * call one of two loaders. Each loader fetches a page from MoQuApiNew and fills
 * calligrapherEntities, the single list handed to SearchCalligrapherAdapter. Works are converted
 * into CalligrapherEntity items so that one adapter serves both modes. Load-more turns off when a
 * response's page equals its total, and each new search or refresh turns it back on.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.ellelor.lnkfun.adapter.beitie.SearchCalligrapherAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.search.SearchBeiTieBean;
import com.ellelor.lnkfun.entity.search.SearchBeiTieEntity;
import com.ellelor.lnkfun.entity.search.SearchBeiTieListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherListEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * <pre>
 *     desc   : 搜索书法家
 * </pre>
 */

public class ActivitySearchCalligrapher extends BaseMoquActivity implements OnRefreshLoadMoreListener {

    /**
     * Intent extra key for the mode flag; toActivity and initView must use the same key.
     */
    private static final String SEARCH_CALLIGRAPHY = "search_calligraphy";

    private ImageView ivBack;
    private EditText etInput;
    private TextView tvSearch;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private SearchCalligrapherAdapter calligrapherAdapter;
    /**
     * Shared by both loaders and passed to the adapter after each handled response; a first page
     * clears it and later pages append.
     */
    private List<CalligrapherEntity> calligrapherEntities = new ArrayList<CalligrapherEntity>();
    /**
     * True means works are searched; false, which is also the default when the extra is missing,
     * means calligraphers.
     */
    private boolean mIsSearchCalligraphy;
    private int mPage = 1;
    /**
     * Null until the first doSearch, so a pull-to-refresh before any search sends a null name.
     */
    private String searchName;

    /**
     * Toast text shown when a search leaves the result list empty.
     */
    private String emptyTips = "暂无相关数据，请尝试其它关键字";

    public static void toActivity(Context activity, boolean isSearchCalligraphy) {
        Intent intent = new Intent(activity, ActivitySearchCalligrapher.class);
        intent.putExtra(SEARCH_CALLIGRAPHY, isSearchCalligraphy);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_calligrapher;
    }

    @Override
    protected void initData() {
        // Focus goes to the input first, so the keyboard shown 300 ms later on the main thread
        // opens for it.
        etInput.requestFocus();
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(ActivitySearchCalligrapher.this);
            }
        }, 300);
    }

    @Override
    protected void initView() {
        // The mode flag is read here first, because the hint, column count and adapter setup below
        // all depend on it.
        if (getIntent() != null) {
            mIsSearchCalligraphy = getIntent().getBooleanExtra(SEARCH_CALLIGRAPHY, false);
        }
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etInput = findViewById(R.id.et_search);
        if (mIsSearchCalligraphy) {
            etInput.setHint("请输入碑帖名称");
        }
        // A single-line input with the search action key lets the keyboard's search button run
        // doSearch, just like the search text view does.
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etInput.setSingleLine();
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tV, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        doSearch();
                        break;
                }
                // Returning false leaves the editor action to its default handling after the
                // search has started.
                return false;
            }
        });
        tvSearch = findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Auto load-more is off, so a further page is only requested when the user pulls up at the
        // end of the list.
        refreshLayout.setEnableAutoLoadMore(false);
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        // Works use three columns and calligraphers four.
        int row = mIsSearchCalligraphy ? 3 : 4;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(row,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        calligrapherAdapter = new SearchCalligrapherAdapter(ActivitySearchCalligrapher.this);
        // The adapter is told the mode too, since it receives CalligrapherEntity items in both
        // modes.
        calligrapherAdapter.setIsCalligraphy(mIsSearchCalligraphy);
        recyclerView.setAdapter(calligrapherAdapter);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // mPage goes up here and a failed load rolls it back, so the next load-more retries the
        // same page.
        mPage++;
        // Loads the next page with the same query and mode as the last request.
        if (mIsSearchCalligraphy) {
            loadCalligraphyData();
        } else {
            loadCalligrapherData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        // Re-enabled because an earlier last-page response may have turned load-more off.
        refreshLayout.setEnableLoadMore(true);
        if (mIsSearchCalligraphy) {
            loadCalligraphyData();
        } else {
            loadCalligrapherData();
        }
    }

    /**
     * 执行搜索
     */
    private void doSearch() {
        KeyboardUtils.hideSoftInput(ActivitySearchCalligrapher.this);
        // The untrimmed text is the query. The adapter keyword is only updated for non-empty text,
        // so an empty search keeps the old keyword while the request goes out with an empty name.
        searchName = etInput.getText().toString();
        if (!TextUtils.isEmpty(searchName)) {
            calligrapherAdapter.setKeyWord(searchName);
        }
        mPage = 1;
        refreshLayout.setEnableLoadMore(true);
        if (mIsSearchCalligraphy) {
            loadCalligraphyData();
        } else {
            loadCalligrapherData();
        }
    }

    /**
     * 关闭刷新状态
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 加载搜索的书法家数据
     */
    private void loadCalligrapherData() {
        // Requests calligraphers matching searchName for page mPage; the other string argument is
        // always "0" here.
        MoQuApiNew.getInstance().getCalligrapher(searchName, "0", mPage, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (mPage > 1) {
                    mPage--;
                }
                finishRefresh();
            }

            @Override
            public void onSuccess(final ResultEntity result) {
                if (isFinishing()) {
                    return;
                }
                finishRefresh();
                // A null result leaves the list and the adapter unchanged, with no toast.
                if (result != null) {
                    CalligrapherListEntity calligrapherListEntity = result.getEntity(CalligrapherListEntity.class);
                    if (calligrapherListEntity != null && calligrapherListEntity.list != null) {
                        // A response whose page equals its total ends paging; for example, page 3
                        // with total 3 turns load-more off, while page 2 of 3 leaves it on.
                        if (calligrapherListEntity.page == calligrapherListEntity.total) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // Clearing follows the page number the server reports, not mPage: a
                        // reported first page replaces the list and any other page appends.
                        if (calligrapherListEntity.page == 1) {
                            calligrapherEntities.clear();
                        }
                        calligrapherEntities.addAll(calligrapherListEntity.list);
                        calligrapherAdapter.setData(calligrapherEntities);
                    } else {
                        // A response with no list clears the results on any page and shows the
                        // empty hint.
                        calligrapherEntities.clear();
                        calligrapherAdapter.setData(calligrapherEntities);
                        ToastUtil.showShortToast(emptyTips);
                    }
                }

            }
        });
    }

    /**
     * 加载搜索的碑贴数据
     */
    private void loadCalligraphyData() {
        MoQuApiNew.getInstance().getSearchBeiTie("0", searchName, "0", "0", mPage, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (mPage > 1) {
                    mPage--;
                }
                finishRefresh();
            }

            @Override
            public void onSuccess(final ResultEntity result) {
                if (isFinishing()) {
                    return;
                }
                finishRefresh();
                // Unlike the calligrapher loader, this one clears by mPage before parsing, so a
                // first page with no usable data still empties the old results.
                if (mPage == 1) {
                    calligrapherEntities.clear();
                }
                if (result != null) {
                    SearchBeiTieListEntity calligraphyListEntity = result.getEntity(SearchBeiTieListEntity.class);
                    if (calligraphyListEntity != null) {
                        SearchBeiTieEntity listEntity = calligraphyListEntity.list;
                        if (calligraphyListEntity.page == calligraphyListEntity.total) {
                            refreshLayout.setEnableLoadMore(false);
                        }

                        if (listEntity != null) {
                            List<SearchBeiTieBean> bietieObjList = listEntity.bietieObjList;
                            if (bietieObjList != null) {
                                SearchBeiTieBean bietieBean;
                                // Each work becomes a CalligrapherEntity. Its id is parsed with
                                // Integer.valueOf, so bean.id must be a decimal integer string.
                                // The name joins calligrapher, font and title with slashes, so A,
                                // B and C give "A/B/C".
                                for (int i = 0; i < bietieObjList.size(); i++) {
                                    bietieBean = bietieObjList.get(i);
                                    CalligrapherEntity calligrapherEntity = new CalligrapherEntity();
                                    calligrapherEntity.setCID(Integer.valueOf(bietieBean.id));
                                    String name = bietieBean.calligrapherName + "/" + bietieBean.fontName + "/" + bietieBean.title;
                                    calligrapherEntity.setName(name);
                                    calligrapherEntity.setPicture(bietieBean.image);
                                    // The work's calligrapher id is kept alongside the work's own
                                    // id, which goes into CID.
                                    calligrapherEntity.calligrapher_id = bietieBean.calligrapherid;

                                    calligrapherEntities.add(calligrapherEntity);
                                }
                            }
                        }
                    }
                }
                // The adapter is refreshed even when parsing found nothing, and the hint appears
                // whenever the whole accumulated list is empty, not just this page.
                calligrapherAdapter.setData(calligrapherEntities);
                if (CollectionUtils.isEmpty(calligrapherEntities)) {
                    ToastUtil.showShortToast(emptyTips);
                }
            }
        });
    }
}
