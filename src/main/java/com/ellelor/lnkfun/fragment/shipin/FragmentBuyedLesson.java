/*
 * Shows a paged list of video courses, either bought or collected depending on the type passed to
 * getInstance, with pull-to-refresh and automatic load-more. initView reads the type from the
 * arguments, and getData uses it to choose one of two API calls. Both calls use mPage as the page
 * to request and put their results into the same adapter. A refresh resets mPage to 1 and replaces
 * the rows, while a load-more increments mPage and appends. Each callback first stops both
 * indicators, and tapping a row opens the course detail screen when the row has a my record.
 */
package com.ellelor.lnkfun.fragment.shipin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shipin.VideoDetailActivity;
import com.ellelor.lnkfun.adapter.shipin.MyLessonAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.shipin.VideoCourseBean;
import com.ellelor.lnkfun.http.bean.ResultListData;
import com.ellelor.lnkfun.http.bean.ResultListEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.ellelor.lnkfun.wedgit.VideoItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 我购买的、我收藏的
 */
public class FragmentBuyedLesson extends BaseMoquFragment {

    private static final String KEY = "key_type";
    private int mType;  //0：我购买的课程，1：我收藏的课程

    private RecyclerView mRecyclerView;
    private MyLessonAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Page number sent with the next request, starting at 1. Load-more increments it before
     * fetching, and a failed request decrements it again.
     */
    private int mPage = 1;

    /**
     * Stores the type in the arguments Bundle under KEY, where initView reads it back. Pass 0 for
     * bought courses; getData sends any other value to the collected-courses request.
     */
    public static FragmentBuyedLesson getInstance(int type) {
        FragmentBuyedLesson fragment = new FragmentBuyedLesson();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_buyed_lesson, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first load is a refresh-style load of mPage, which is 1 on a new instance. getData
        // reads mType, so initView must already have stored it.
        getData(true);
    }

    @Override
    protected void initView(View mRootView, Bundle mBundle) {
        mType = getArguments().getInt(KEY);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRefreshLayout = getViewById(R.id.sr_refresh);

        // Load-more starts enabled. A response whose page equals its total turns it off, and
        // onRefresh turns it back on.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);

        mRefreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                mPage++;
                getData(false);
            }

            @Override
            public void onRefresh(@NonNull @NotNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Resetting to 1 before getData makes the request fetch the first page, and
                // isRefresh true makes the callback replace the rows rather than append.
                mPage = 1;
                mRefreshLayout.setEnableLoadMore(true);
                getData(true);
            }
        });

        List<VideoCourseBean> items = new ArrayList<>();
        mAdapter = new MyLessonAdapter(R.layout.item_my_lesson, items);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            VideoCourseBean courseBean = (VideoCourseBean) adapter.getItem(position);
            // Rows without a my record ignore the tap. Otherwise the record's id and its hour
            // converted by StringUtils.hourToDuration are passed to VideoDetailActivity.
            if (courseBean.my != null) {
                VideoDetailActivity.toStart(getActivity(), courseBean.my.id, StringUtils.hourToDuration(courseBean.my.hour));
            }
        });

        mRecyclerView.addItemDecoration(new VideoItemDecoration());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Only 0 selects the bought-courses request, and every other value selects the collected one.
     * isRefresh only decides replace versus append in the callback.
     */
    private void getData(boolean isRefresh) {
        if (mType == 0) {  //我购买的
            getMyBuyedCourse(isRefresh);
        } else { //我收藏的
            getMyCollectedCourse(isRefresh);
        }
    }

    private void getMyBuyedCourse(boolean isRefresh) {
        // The page goes out as a string built by concatenation, so mPage 3 is sent as "3".
        MoQuApiNew.getInstance().getMyBuyedVideoCourse("" + mPage, new ResultCallback<ResultListEntity>() {
            @Override
            public void onSuccess(ResultListEntity resultEntity) {
                // Callbacks that arrive after the host activity is gone or finishing are dropped
                // without touching any view.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    finishRefresh();
                    if (resultEntity != null) {
                        List<VideoCourseBean> lists = resultEntity.getEntityList(VideoCourseBean.class);
                        ResultListData result = resultEntity.data;
                        // A missing data block installs an empty view with a no-courses message.
                        // It returns before the last-page check and before any list update.
                        if (result == null) {
                            EmptyView emptyView = new EmptyView(context);
                            emptyView.setMessage("暂无相关课程");
                            mAdapter.setEmptyView(emptyView);
                            return;
                        }
                        // Load-more is turned off when the page the server returns is its last
                        // one, for example page 2 of total 2.
                        if (result.page == result.total) {
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                        // An empty page leaves the current rows as they are, even on refresh, so a
                        // refresh that returns nothing keeps the old list on screen.
                        if (!CollectionUtils.isEmpty(lists)) {
                            if (isRefresh) {
                                mAdapter.setNewData(lists);
                            } else {
                                mAdapter.addData(lists);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    finishRefresh();
                    // After a failed load-more, this undoes the increment from onLoadMore, so the
                    // next attempt requests the same page.
                    mPage--;
                }
            }
        });
    }

    private void getMyCollectedCourse(boolean isRefresh) {
        MoQuApiNew.getInstance().getMyCollectedVideoCourse("" + mPage, new ResultCallback<ResultListEntity>() {
            @Override
            public void onSuccess(ResultListEntity resultEntity) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    finishRefresh();
                    if (resultEntity != null) {
                        List<VideoCourseBean> lists = resultEntity.getEntityList(VideoCourseBean.class);
                        ResultListData result = resultEntity.data;
                        if (result == null) {
                            EmptyView emptyView = new EmptyView(context);
                            emptyView.setMessage("暂无相关课程");
                            mAdapter.setEmptyView(emptyView);
                            return;
                        }
                        if (result.page == result.total) {
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                        // Unlike the bought-courses path, a refresh here replaces the rows even
                        // with an empty list, which clears old entries. Appends still skip empty
                        // pages.
                        if (isRefresh) {
                            mAdapter.setNewData(lists);
                        } else if (!CollectionUtils.isEmpty(lists)) {
                            mAdapter.addData(lists);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (getActivity() != null && !getActivity().isFinishing()){
                    finishRefresh();
                    mPage --;
                }
            }
        });
    }

    /**
     * Stops both the refresh and the load-more indicator, because callbacks do not track which one
     * started the request. The null check covers a call made before initView assigned the layout.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

}
