/*
 * Builds a calligraphy-work screen from a font selector, a horizontal row of recent updates, a
 * dynasty filter and a two-column grid of search results. initData starts the dynasty,
 * recent-update and first search requests side by side, so the first search uses the default "0"
 * font and dynasty ids without waiting for the dynasty list. Font picks and dynasty taps reset
 * mPage to 1 and search again, while an idle scroll that ends on the last grid item asks for the
 * next page. getSearchData shares mPage, mLoading and mNoMore with the scroll listener, and these
 * flags keep it from sending overlapping or useless page requests.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityRecentCompleteBeiTie;
import com.ellelor.lnkfun.activity.betite.ActivitySearchCalligrapher;
import com.ellelor.lnkfun.adapter.beitie.BeiTieCalligraphyAdapter;
import com.ellelor.lnkfun.adapter.beitie.BeiTieDynastyAdapter;
import com.ellelor.lnkfun.adapter.beitie.BeiTieRecentAdapter;
import com.ellelor.lnkfun.callback.FontSelectedListener;
import com.ellelor.lnkfun.callback.SelectIndexListener;
import com.ellelor.lnkfun.callback.FontSelectedUtil;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.search.SearchBeiTieEntity;
import com.ellelor.lnkfun.entity.search.SearchBeiTieListEntity;
import com.ellelor.lnkfun.entity.search.SearchTypeBean;
import com.ellelor.lnkfun.entity.search.SearchTypeEntity;
import com.ellelor.lnkfun.entity.zitie.gengxin.UpdateCompleteListBean;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.SelectFontView;

import java.util.ArrayList;
import java.util.List;

public class FragmentCalligraphyBeiTie extends BaseMoquFragment {
    private SelectFontView selectFontView;
    private FrameLayout flSearch;
    private RecyclerView recyclerViewRecent;
    private RecyclerView recyclerViewDynasty;
    private RecyclerView recyclerViewCalligraphy;
    private BeiTieRecentAdapter recentAdapter;
    private BeiTieDynastyAdapter dynastyAdapter;
    private List<SearchTypeBean> dynastyDataList = new ArrayList<>();
    private BeiTieCalligraphyAdapter calligraphyAdapter;
    /**
     * Font filter sent with each search; it holds only the first-level id from the selector, with
     * "0" before any pick.
     */
    private String mSelectFontId = "0";
    private String mSelectDynastyId = "0";
    /**
     * Sent as the name filter; nothing here changes it from empty.
     */
    private String mSearchName = "";
    private int mPage = 1;
    /**
     * True from the start of getSearchData until its callback runs, so the scroll listener does
     * not fire a second page request.
     */
    private boolean mLoading = false;
    /**
     * Set when a page comes back empty and cleared whenever page 1 is requested, which stops
     * further load-more attempts for the current filters.
     */
    private boolean mNoMore = false;
    private GridLayoutManager gridLayoutManager;
    private TextView tvAll;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_calligraphy_bei_tie, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadDynastyData();
        getSearchData();
        loadRecentUpdate();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvAll = getViewById(R.id.tv_all);
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full list of recent updates.
                startActivity(new Intent(getActivity(), ActivityRecentCompleteBeiTie.class));
            }
        });
        flSearch = getViewById(R.id.fl_search);
        flSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The true flag separates this search entry from the calligrapher screen, which
                // passes false.
                ActivitySearchCalligrapher.toActivity(getActivity(), true);
            }
        });
        selectFontView = getViewById(R.id.select_font_view);
        selectFontView.hideSelect();
        selectFontView.setFontSelectedListener(new FontSelectedListener() {
            @Override
            public void onSelected(int first, String fontName, int second, String classifyName, int third, String southName) {
                // Only the first-level font id is kept; the names and the second and third levels
                // are ignored by the search.
                mSelectFontId = first + "";
                mPage = 1;
                calligraphyAdapter.setData(null);
                getSearchData();
            }

            @Override
            public void onFontSelected(int fontId) {
                // Single font picks are forwarded to FontSelectedUtil, with the listener itself as
                // the source.
                FontSelectedUtil.notifyFontSelected(this, fontId);
            }
        });

        recyclerViewRecent = getViewById(R.id.recyclerView_recent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewRecent.setLayoutManager(layoutManager);
        recentAdapter = new BeiTieRecentAdapter(getActivity());
        recyclerViewRecent.setAdapter(recentAdapter);

        recyclerViewDynasty = getViewById(R.id.recyclerView_dynasty);
        dynastyAdapter = new BeiTieDynastyAdapter(getActivity());
        dynastyAdapter.setSelectIndexListener(new SelectIndexListener() {
            @Override
            public void onSelect(int position) {
                // Taps outside the loaded dynasty list are ignored.
                if (position >= 0 && position < dynastyDataList.size()) {
                    SearchTypeBean typeBean = dynastyDataList.get(position);
                    mSelectDynastyId = typeBean.id;
                    // The adapter is handed null before the page-1 search for the new dynasty, and
                    // the reply later replaces it through setData.
                    calligraphyAdapter.setData(null);
                    mPage = 1;
                    getSearchData();
                }
            }
        });
        recyclerViewDynasty.setAdapter(dynastyAdapter);

        recyclerViewCalligraphy = getViewById(R.id.recyclerView_calligraphy);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerViewCalligraphy.setLayoutManager(gridLayoutManager);
        calligraphyAdapter = new BeiTieCalligraphyAdapter(getActivity());
        recyclerViewCalligraphy.setAdapter(calligraphyAdapter);
        recyclerViewCalligraphy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int first = gridLayoutManager.findFirstVisibleItemPosition();
                int last = gridLayoutManager.findLastVisibleItemPosition();
                LogUtil.d("ldf","newState="+newState + " first="+first + " last="+last);
                // Paging is checked only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // An idle stop at the bottom asks for the next page unless one is already
                    // loading or the last page came back empty.
                    if (!mLoading && !mNoMore && last == calligraphyAdapter.getDataList().size() -1) {
                        //加载更多操作
                        ++mPage;
                        getSearchData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }



    private void loadDynastyData() {
        // Failures are ignored, and a success only fills and highlights the dynasty row; unlike
        // the calligrapher screen, no search is started here because initData has already started
        // one.
        MoQuApiNew.getInstance().getSearchBeiTieArgs(new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(ResultEntity result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                SearchTypeEntity entity = result.getEntity(SearchTypeEntity.class);
                if (entity != null && !CollectionUtils.isEmpty(entity.dynasty)) {
                    dynastyDataList.clear();
                    dynastyDataList.addAll(entity.dynasty);
                    dynastyDataList.get(0).selected = true;
                    mSelectDynastyId = dynastyDataList.get(0).id;
                    dynastyAdapter.setData(dynastyDataList);
                }
            }
        });
    }

    private void loadRecentUpdate() {
        MoQuApiNew.getInstance().getUpdateComplete("1", "", new ResultCallback<ResultEntity>() {

            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (resultEntity.isSuccess()) {
                    UpdateCompleteListBean beans = resultEntity.getEntity(UpdateCompleteListBean.class);
                    if (beans != null) {
                        // An empty or missing list leaves the recent row as it was.
                        if (!CollectionUtils.isEmpty(beans.data)) {
                            recentAdapter.setData(beans.data);
                        }
                    }
                }
            }
        });
    }


    private void getSearchData() {
        // Set before the request so the scroll listener sees it at once; both callbacks clear it.
        mLoading = true;
        if (mPage == 1) {
            mNoMore = false;
        }
        // A progress dialog is shown for every page request, including load-more, and is closed in
        // both callbacks.
        ProcessDialogUtils.showProcessDialog(getActivity());
        MoQuApiNew.getInstance().getSearchBeiTie("0", mSearchName, mSelectFontId, mSelectDynastyId, mPage, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                // The flag and page are rolled back before the activity check, so paging state is
                // restored even when the screen is gone; page 1 is never lowered.
                mLoading = false;
                if (mPage > 1) {
                    mPage--;
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                mLoading = false;
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (resultEntity != null) {
                    SearchBeiTieListEntity entity = resultEntity.getEntity(SearchBeiTieListEntity.class);
                    if (entity != null) {
                        SearchBeiTieEntity data = entity.list;
                        if (data != null) {
                            List beiTieBeanList = data.bietieObjList;
                            if (beiTieBeanList != null) {
                                LogUtil.d("eeee","beiTieBeanList.size="+beiTieBeanList.size());
                                // An empty page marks the end: if page 3 comes back with nothing,
                                // mNoMore turns true and the grid requests no more pages until a
                                // filter change resets paging.
                                mNoMore = beiTieBeanList.isEmpty();
                                //返回帖内容
                                if (mPage == 1) {
                                    calligraphyAdapter.setData(beiTieBeanList);
                                }else {
                                    calligraphyAdapter.addData(beiTieBeanList);
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
