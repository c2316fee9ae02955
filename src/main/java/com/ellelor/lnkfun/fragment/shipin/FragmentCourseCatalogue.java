/*
 * Shows the paged video catalogue of one class, with pull-to-refresh and load-more; the class id
 * arrives through newInstance under the argument key "id". initView reads the id and wires the
 * refresh layout and RecyclerView. initData then builds the adapter, attaches it to mRecyclerView
 * and starts the first load, so initView has to run before initData. Every load goes through
 * loadData, which requests mPage. The page number in the response then decides whether rows are
 * replaced or appended.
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
import com.ellelor.lnkfun.adapter.shipin.CourseCatalogueAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.shipin.VideoInfo;
import com.ellelor.lnkfun.entity.shipin.VideoInfoList;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * 课程目录
 */
public class FragmentCourseCatalogue extends BaseMoquFragment {

    private String mClassId;
    private RecyclerView mRecyclerView;
    private CourseCatalogueAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page to request next. Load-more increments it, refresh resets it to 1, and a successful
     * non-empty response overwrites it with the page the server reports.
     */
    private int mPage = 1;

    public static FragmentCourseCatalogue newInstance(String classId) {
        FragmentCourseCatalogue fragment = new FragmentCourseCatalogue();
        Bundle bundle = new Bundle();
        bundle.putString("id", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_course_catalogue, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mAdapter = new CourseCatalogueAdapter(R.layout.item_course_catalogue, new ArrayList<>());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The item is taken from the adapter's current data at the clicked position, and only
            // its id is passed to the detail screen.
            VideoInfo videoInfo = mAdapter.getData().get(position);
            VideoDetailActivity.toStart(getActivity(), videoInfo.id);
        });

        mRecyclerView.setAdapter(mAdapter);
        loadData();
    }

    @Override
    protected void initView(View mRootView, Bundle mBundle) {
        mClassId = getArguments().getString("id");
        refreshLayout = getViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                mPage++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Re-enables load-more, which reaching the last page turns off, before page 1 is
                // fetched again.
                refreshLayout.setEnableLoadMore(true);
                mPage = 1;
                loadData();
            }
        });
        mRecyclerView = getViewById(R.id.recyclerView);
    }

    private void loadData() {
        // Requests page mPage of mClassId, with an empty string as the third argument.
        MoQuApiNew.getInstance().getCourseCatalogue(mPage + "", mClassId, "", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                // On failure the indicators are stopped and mPage is rolled back, so a failed
                // load-more fetches that page again.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    finishRefresh();
                    // The guard keeps the page at 1 or above, so a failed refresh on page 1 stays
                    // on page 1.
                    if (mPage > 1) {
                        mPage--;
                    }
                }
            }

            @Override
            public void onSuccess(ResultEntity result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    finishRefresh();

                    VideoInfoList videoInfoList = result.getEntity(VideoInfoList.class);
                    if (videoInfoList != null && CollectionUtils.isNotEmpty(videoInfoList.list)) {
                        // Because the page comes from the response, the server's answer decides
                        // the update: page 1 replaces the rows and any later page appends.
                        mPage = videoInfoList.page;
                        if (mPage == 1) {
                            mAdapter.setNewData(videoInfoList.list);
                        } else {
                            mAdapter.addData(videoInfoList.list);
                        }
                        // When page equals total, for example page 4 of 4, no further pages exist
                        // and load-more is switched off.
                        if (videoInfoList.page == videoInfoList.total) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        // An empty or missing list on page 1 clears the adapter. On a later page
                        // the existing rows stay, and mPage keeps its incremented value.
                        if (mPage == 1) {
                            mAdapter.setNewData(new ArrayList<>());
                        }
                    }
                }
            }
        });
    }

    /**
     * Stops both indicators, whichever one started the request. refreshLayout must already have
     * been assigned by initView.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

}
