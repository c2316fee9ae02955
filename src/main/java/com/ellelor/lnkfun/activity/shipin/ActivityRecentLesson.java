/*
 * Lists the user's recent video courses in pages, with pull-to-refresh and load-more. mPage holds
 * the page being asked for: onRefresh resets it to 1 and replaces the adapter data, while
 * onLoadMore increments it and appends the result. getRecentCourse sends the request. On a reply
 * it stops both spinners and turns load-more off once the server's page reaches its total. Tapping
 * a row opens the video detail only when that course carries a learning-history record.
 */
package com.ellelor.lnkfun.activity.shipin;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.shipin.RecentLessonListAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.shipin.VideoCourseBean;
import com.ellelor.lnkfun.entity.shipin.VideoLeanHistory;
import com.ellelor.lnkfun.http.bean.ResultListData;
import com.ellelor.lnkfun.http.bean.ResultListEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.StringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ActivityRecentLesson extends BaseMoquActivity {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * This is a 1-based page number sent with every request. Only onRefresh, onLoadMore and the
     * failure path of getRecentCourse change it.
     */
    private int mPage = 1; // 当前页数
    /**
     * Held as a string because the API call takes both page and limit as strings.
     */
    private String mLimit = "10"; // 每页条数

    private RecentLessonListAdapter mAdapter;
    /**
     * Backing list handed to the adapter when it is created; later data arrives through setNewData
     * and addData.
     */
    private List<VideoCourseBean> recentVideoCourseList = new ArrayList<>();

    /**
     * When refresh is true the adapter's rows are replaced; when false, rows are appended. mPage
     * must already hold the page to fetch.
     */
    private void getRecentCourse(final boolean refresh) {
        // Converts the page number to the string form the API takes, e.g. mPage 3 becomes "3".
        String page = "" + mPage;
        MoQuApiNew.getInstance().getRecentCourse(page, mLimit, new ResultCallback<ResultListEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                finishRefresh();
                // Undoes the increment from onLoadMore so the same page is asked for again next
                // time; a failed refresh leaves it at 1.
                if (!refresh) {
                    mPage--;
                }
            }

            @Override
            public void onSuccess(ResultListEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }
                finishRefresh();
                List<VideoCourseBean> datas = resultEntity.getEntityList(VideoCourseBean.class);
                // The paging fields come from the response's data object; for example, page 3 of
                // total 3 turns load-more off.
                ResultListData pageData = resultEntity.data;
                // When the returned page equals the total, setEnableLoadMore(false) is called, the
                // opposite of the setEnableLoadMore(true) made at setup and on refresh.
                if (pageData.page == pageData.total) {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                // An empty page on load-more leaves the adapter as it is; the refresh spinner has
                // already been stopped above.
                if (!refresh && CollectionUtils.isEmpty(datas)) {
                    return;
                }
                // A refresh hands datas to setNewData without the emptiness check that load-more
                // gets, so an empty first page is still passed through.
                if (refresh) {
                    mAdapter.setNewData(datas);
                } else {
                    mAdapter.addData(datas);
                }
            }
        });
    }

    /**
     * Stops both the refresh and the load-more animations, since one request path serves both
     * gestures. The null check covers a call made before initView has found the layout.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void initData() {
        mRefreshLayout.setEnableLoadMore(true);
        // With auto load-more on, the next page can be requested as the list nears its end,
        // without waiting for a pull-up.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout refreshLayout) {
                mPage++;
                getRecentCourse(false);
            }

            @Override
            public void onRefresh(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout refreshLayout) {
                // setEnableLoadMore(true) undoes any setEnableLoadMore(false) set by the page check
                // in getRecentCourse, so after a refresh more pages can load again.
                mRefreshLayout.setEnableLoadMore(true);
                mPage = 1;
                getRecentCourse(true);
            }
        });

        mAdapter = new RecentLessonListAdapter(R.layout.item_recent_lesson_list, recentVideoCourseList);
        // The tapped item is cast to VideoCourseBean. Its my field holds the learning history:
        // my.id and my.hour, after conversion by StringUtils.hourToDuration, are passed to the
        // detail screen. Rows without a history do nothing when tapped.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            VideoCourseBean item = (VideoCourseBean) adapter.getItem(position);
            VideoLeanHistory my = item.my;
            if (my != null) {
                VideoDetailActivity.toStart(this, my.id, StringUtils.hourToDuration(my.hour));
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // The first load uses refresh mode, with mPage still at its initial 1.
        getRecentCourse(true);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both views are found here because initData configures them and needs them to be set.
        mRecyclerView = (RecyclerView) getViewById(R.id.mRecyclerView);
        mRefreshLayout = (SmartRefreshLayout) getViewById(R.id.sr_refresh);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recent_lesson;
    }

}
