/*
 * Builds a calligrapher screen from three lists: a horizontal row of frequently used
 * calligraphers, a dynasty filter, and a paged calligrapher list inside a pull-to-refresh layout.
 * initData starts the dynasty and frequent-calligrapher requests. When the dynasties arrive, the
 * first one is selected and page 1 of calligraphers is loaded for it. Dynasty taps,
 * pull-to-refresh and load-more all go through loadCalligrapher, which reads the shared
 * selectDynastyId, searchName and mPage fields. An AddOftenCalligrapherEvent from the event bus
 * reloads the frequent row from page 1; the bus registration made in initView is undone in
 * onDestroyView.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityCalligrapherMain;
import com.ellelor.lnkfun.activity.betite.ActivitySearchCalligrapher;
import com.ellelor.lnkfun.activity.personal.ActivityPersonalLib;
import com.ellelor.lnkfun.adapter.beitie.BeiTieCalligrapherAdapter;
import com.ellelor.lnkfun.adapter.beitie.BeiTieDynastyAdapter;
import com.ellelor.lnkfun.adapter.beitie.BeiTieOftenCalligrapherAdapter;
import com.ellelor.lnkfun.callback.SelectIndexListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.search.SearchTypeBean;
import com.ellelor.lnkfun.entity.search.SearchTypeEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherListEntity;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.LogUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帖
 */

public class FragmentCalligrapherBeiTie extends BaseMoquFragment implements OnRefreshLoadMoreListener {
    private RecyclerView recyclerViewOften;
    private RecyclerView recyclerViewDynasty;
    private FrameLayout flSearch;
    private List<SearchTypeBean> fontDataList = new ArrayList<>();
    private List<SearchTypeBean> dynastyDataList = new ArrayList<>();
    private BeiTieDynastyAdapter dynastyAdapter;
    private RecyclerView recyclerViewCalligrapher;
    private BeiTieCalligrapherAdapter calligrapherAdapter;
    /**
     * Holds the dynasty the calligrapher list is filtered by; "0" or an empty id counts as all
     * dynasties in loadCalligrapher, and "0" is also what is sent before the dynasty list has
     * loaded.
     */
    private String selectDynastyId = "0";
    /**
     * Sent as the name filter on every calligrapher request; nothing here changes it from empty.
     */
    private String searchName = "";
    private SmartRefreshLayout refreshLayout;
    private BeiTieOftenCalligrapherAdapter oftenCalligrapherAdapter;
    /**
     * Page of the frequent row; reset to 1 by the add-event, and lowered again on a failed or
     * empty reply for any later page.
     */
    private int mOftenPageNum = 1;
    /**
     * Page of the calligrapher list shared by refresh, load-more and dynasty taps; set to 1
     * wherever the list must be replaced rather than extended.
     */
    private int mPage = 1;
    /**
     * Backing list for calligrapherAdapter, kept here so click positions can be resolved against
     * it, including the placeholder at index 0.
     */
    private List<CalligrapherEntity> calligrapherEntities = new ArrayList<>();
    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_calligrapher_bei_tie, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadDynastyData();
        loadOftenCalligrapher();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The guard keeps a second initView on the same instance from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerViewOften = getViewById(R.id.recyclerView_often);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewOften.setLayoutManager(layoutManager);
        oftenCalligrapherAdapter = new BeiTieOftenCalligrapherAdapter(getActivity());
        oftenCalligrapherAdapter.setSelectIndexListener(new SelectIndexListener() {
            @Override
            public void onSelect(int position) {
                List<CalligrapherEntity> data = oftenCalligrapherAdapter.getDataList();
                if (!CollectionUtils.isEmpty(data)) {
                    CalligrapherEntity entity = data.get(position);
                    // An entry with neither name nor picture, such as the blank entity added after
                    // a failed or empty first load, acts as the tile that opens the search screen
                    // instead of a calligrapher.
                    if (TextUtils.isEmpty(entity.getName()) && TextUtils.isEmpty(entity.getPicture())) {
                        //点击更多
                        ActivitySearchCalligrapher.toActivity(getActivity(), false);
                    }else {
                        ActivityCalligrapherMain.toActivity(getActivity(), entity.calligrapher_id);
                    }
                }
            }
        });
        recyclerViewOften.setAdapter(oftenCalligrapherAdapter);

        recyclerViewDynasty = getViewById(R.id.recyclerView_dynasty);
        dynastyAdapter = new BeiTieDynastyAdapter(getActivity());
        dynastyAdapter.setSelectIndexListener(new SelectIndexListener() {
            @Override
            public void onSelect(int position) {
                // The bounds check drops taps whose index does not fit the current dynasty list.
                if (position >= 0 && position < dynastyDataList.size()) {
                    SearchTypeBean typeBean = dynastyDataList.get(position);
                    selectDynastyId = typeBean.id;
                    // A new dynasty starts from page 1, so loadCalligrapher clears the old results
                    // instead of appending to them.
                    mPage = 1;
                    loadCalligrapher();
                }
            }
        });
        recyclerViewDynasty.setAdapter(dynastyAdapter);

        refreshLayout = getViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more only fires on an explicit pull, not when the list is scrolled to its end.
        refreshLayout.setEnableAutoLoadMore(false);
        recyclerViewCalligrapher = getViewById(R.id.recyclerView_calligrapher);
        calligrapherAdapter = new BeiTieCalligrapherAdapter(getActivity());
        calligrapherAdapter.setSelectIndexListener(new SelectIndexListener() {
            @Override
            public void onSelect(int position) {
                // Positions index calligrapherEntities directly, so the adapter must hold the same
                // list that is passed in setData.
                CalligrapherEntity entity = calligrapherEntities.get(position);
                // The isPersonal entry is the placeholder inserted at index 0 for the
                // all-dynasties view; it leads to the personal library, or to login first when no
                // user is signed in.
                if (entity.isPersonal) {
                    if (MoquContext.getInstance().isLogin()) {
                        ActivityPersonalLib.toActivity(getActivity());
                    }else {
                        ActivityLogin.toLogin(getActivity());
                    }
                }else {
                    // The id is turned into a string by appending an empty string.
                    ActivityCalligrapherMain.toActivity(getActivity(), entity.getCID() + "");
                }
            }
        });
        recyclerViewCalligrapher.setAdapter(calligrapherAdapter);
        flSearch = getViewById(R.id.fl_search);
        flSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySearchCalligrapher.toActivity(getActivity(), false);
            }
        });
    }

    private void loadDynastyData() {
        // A failure is ignored, so the dynasty row stays empty and no calligrapher page is
        // requested.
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
                    // The first dynasty is marked selected and its id becomes the filter before
                    // page 1 is loaded, so the list matches the highlighted entry.
                    dynastyDataList.get(0).selected = true;
                    selectDynastyId = dynastyDataList.get(0).id;
                    dynastyAdapter.setData(dynastyDataList);
                    mPage = 1;
                    loadCalligrapher();
                }
            }
        });
    }

    /**
     * Both states are closed because one loader serves pull-to-refresh and load-more alike, and
     * the caller is not tracked.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
    private void loadCalligrapher() {
        // Computed before the request and captured as final, so the placeholder decision follows
        // the dynasty that was asked for even if the selection changes while waiting.
        final boolean isAll = "0".equals(selectDynastyId) || TextUtils.isEmpty(selectDynastyId);
        MoQuApiNew.getInstance().getCalligrapher(searchName, selectDynastyId, mPage, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                finishRefresh();
                // Steps back the page raised by onLoadMore, so page 1 never drops to 0.
                if (mPage > 1) {
                    --mPage;
                }
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                finishRefresh();
                if (resultEntity != null) {
                    CalligrapherListEntity entity = resultEntity.getEntity(CalligrapherListEntity.class);
                    // Page 1 replaces the list, so a refresh or new dynasty clears old entries
                    // even when the reply holds no list.
                    if (mPage == 1) {
                        calligrapherEntities.clear();
                    }
                    if (entity != null && entity.list != null) {
                        calligrapherEntities.addAll(entity.list);
                        // For all dynasties on page 1 a personal placeholder goes to index 0: a
                        // reply of 10 entries gives 11 items, and page 2 adds 10 more for 21
                        // without a second placeholder.
                        if (isAll) {
                            if (mPage == 1) {
                                //添加一个假的标识
                                CalligrapherEntity calligrapherEntity = new CalligrapherEntity();
                                calligrapherEntity.isPersonal = true;
                                //添加到0角标
                                calligrapherEntities.add(0,calligrapherEntity);
                            }
                        }
                        calligrapherAdapter.setData(calligrapherEntities);
                    }else {
                        calligrapherAdapter.setData(calligrapherEntities);
                    }
                }
            }
        });
    }

    private void loadOftenCalligrapher() {
        // The page number is sent as a string.
        MoQuApiNew.getInstance().getOftenCalligrapher(mOftenPageNum+"",new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                LogUtil.e("loadOftenCalligrapher error");
                // A failed first page still shows one blank entity, which the click handler treats
                // as the open-search tile; later pages only roll the counter back.
                if (mOftenPageNum == 1) {
                    List<CalligrapherEntity> data = new ArrayList<>();
                    data.add(new CalligrapherEntity());
                    oftenCalligrapherAdapter.setData(data);
                }else {
                    --mOftenPageNum;
                }
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (getActivity() == null || getActivity().isFinishing() || resultEntity == null) {
                    return;
                }
                CalligrapherListEntity entity = resultEntity.getEntity(CalligrapherListEntity.class);
                if (entity == null || entity.list == null) {
                    //没数据
                    if (mOftenPageNum == 1) {
                        List<CalligrapherEntity> data = new ArrayList<>();
                        data.add(new CalligrapherEntity());
                        oftenCalligrapherAdapter.setData(data);
                    }else {
                        --mOftenPageNum;
                    }
                }else {
                    if (mOftenPageNum == 1) {
                        // Page 1 replaces the row; later pages are appended by addData.
                        oftenCalligrapherAdapter.setData(entity.list);
                    }else {
                        oftenCalligrapherAdapter.addData(entity.list);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in initView so events stop reaching this fragment once its
        // views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.AddOftenCalligrapherEvent event) {
        // Adding a frequent calligrapher elsewhere reloads the row from the first page so the new
        // entry shows up.
        mOftenPageNum = 1;
        loadOftenCalligrapher();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request; a failure lowers it again, so the next
        // load-more asks for that page again.
        ++mPage;
        loadCalligrapher();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        loadCalligrapher();
    }
}
