/*
 * Shows one teacher's courses as a paged list with pull-to-refresh and load-more. newInstance
 * stores the teacher id in the arguments and initData reads it back, so the fragment expects to be
 * created that way. initView finds the views. initData then builds the adapter, wires refresh and
 * item taps, and loads page 1. getTeacherCourseList sends mPage and applies the result by
 * replacing or appending items.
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
import com.ellelor.lnkfun.adapter.shipin.SubjectLessonAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.shipin.VideoCourseBean;
import com.ellelor.lnkfun.http.bean.ResultListEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.ellelor.lnkfun.wedgit.VideoItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import org.jetbrains.annotations.Nullable;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 教师课程
 */
public class FragmentTeacherCourse extends BaseMoquFragment {

    private RecyclerView mRecyclerView;
    private SubjectLessonAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private List<VideoCourseBean> mTeacherCourseList = new ArrayList<>();
    /**
     * Starts at 1 so the first load from initData asks for page 1. Refresh sets it back to 1, and
     * load-more steps it up.
     */
    private int mPage = 1;
    private String mTeacherId;
    private String mSearchTitle;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_teacher_course, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        mTeacherId = getArguments().getString("teacher_id");

        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @Nullable RefreshLayout refreshLayout) {
                // The page is rolled back in onFailure if the request fails.
                mPage++;
                getTeacherCourseList(false);
            }

            @Override
            public void onRefresh(@NonNull @Nullable RefreshLayout refreshLayout) {
                mRefreshLayout.setEnableLoadMore(true);
                mPage = 1;
                getTeacherCourseList(true);
            }
        });

        mAdapter = new SubjectLessonAdapter(R.layout.adapter_subject_lesson, mTeacherCourseList);
        EmptyView emptyView = new EmptyView(context);
        emptyView.setMessage("暂无相关课程");
        mAdapter.setEmptyView(emptyView);
        mRecyclerView.addItemDecoration(new VideoItemDecoration());
        mRecyclerView.setAdapter(mAdapter);

        // Same tap rule as the subject list: only courses with a my entry open the detail screen.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            VideoCourseBean bean = mAdapter.getItem(position);
            if (bean.my != null)
                VideoDetailActivity.toStart(getActivity(), bean.my.id, StringUtils.hourToDuration(bean.my.hour));
        });

        getTeacherCourseList(true);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        mRefreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
    }

    /**
     * Requests the current page for this teacher, with an empty string as the third argument.
     * Unlike the subject list, this method does not reset mPage itself; callers set it before
     * calling.
     */
    private void getTeacherCourseList(boolean isRefresh) {
        MoQuApiNew.getInstance().getTeacherCourse(mTeacherId, mPage + "", "", new ResultCallback<ResultListEntity>() {
            @Override
            public void onSuccess(ResultListEntity entity) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                finishRefresh();
                List<VideoCourseBean> list = entity.getEntityList(VideoCourseBean.class);
                // A response without paging data resets the empty view and returns, leaving the
                // current items and the load-more state as they were.
                if (entity.data == null) {
                    EmptyView emptyView = new EmptyView(context);
                    emptyView.setMessage("暂无相关课程");
                    mAdapter.setEmptyView(emptyView);
                    return;
                }
                if (entity.data.page == entity.data.total) {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                // An empty page changes nothing, even on refresh, so a refresh that returns no
                // courses keeps the old items on screen.
                if (!CollectionUtils.isEmpty(list)) {
                    if (isRefresh) {
                        mAdapter.setNewData(list);
                    } else {
                        mAdapter.addData(list);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failed load-more takes back the step made in onLoadMore, so the next attempt
                // asks for the same page. This happens before the activity check.
                if (!isRefresh) {
                    mPage--;
                }
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                finishRefresh();
            }
        });
    }

    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Builds the fragment with the teacher id under the key that initData reads.
     */
    public static FragmentTeacherCourse newInstance(String teacherId) {

        FragmentTeacherCourse fragment = new FragmentTeacherCourse();
        Bundle bundle = new Bundle();
        bundle.putString("teacher_id", teacherId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
