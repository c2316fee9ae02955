/*
 * Shows a paged, searchable list of video courses plus a short strip of recent courses. initView
 * finds the views and creates the main adapter. initData then wires the pull-to-refresh layout,
 * item taps and the recent list, so it depends on initView having run first. Refresh, load-more,
 * the search key, the search button, the clear icon and the font picker all lead into
 * getVideoCourseList. That method sends the shared mPage, mFontId and mSearchTitle state and
 * either replaces or appends the adapter's items. Tapping a course in either list can open its
 * video detail screen.
 */
package com.ellelor.lnkfun.fragment.shipin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityYouzanWeb;
import com.ellelor.lnkfun.activity.shipin.ActivityRecentLesson;
import com.ellelor.lnkfun.activity.shipin.VideoDetailActivity;
import com.ellelor.lnkfun.adapter.shipin.RecentLessonAdapter;
import com.ellelor.lnkfun.adapter.shipin.SubjectLessonAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.shipin.VideoCourseBean;
import com.ellelor.lnkfun.http.bean.ResultListEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.ellelor.lnkfun.wedgit.SelectVideoFontView;
import com.ellelor.lnkfun.wedgit.VideoItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import org.jetbrains.annotations.Nullable;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 课程列表
 */

public class FragmentSubjectLesson extends BaseMoquFragment implements View.OnClickListener {

    private View flAddTeacher;

    private RecyclerView mRecyclerView;
    /**
     * Adapter backed by mVideoCourseList. It is created in initView but attached to the
     * RecyclerView and given its empty view in initData.
     */
    private SubjectLessonAdapter mAdapter;

    private SmartRefreshLayout mRefreshLayout;

    /**
     * Page number sent to the course list request; every refreshing request resets it to 1.
     */
    private int mPage;

    /**
     * Title filter sent with each course list request. It is null until the first search and is
     * set from the input box by the search key, the search button and the clear icon.
     */
    private String mSearchTitle;

    private EditText etInput;
    private ImageView ivClear;
    private TextView tvSearch;
    private SelectVideoFontView selectFontView;
    /**
     * Font filter sent with each course list request, holding the picked id as a string (id 3
     * becomes "3"). It stays null until a font is chosen.
     */
    private String mFontId;

    private TextView tvAll;
    private RecyclerView recentRecyclerView;

    private RecentLessonAdapter recentLessonAdapter;

    /**
     * Backing list of the recent-lesson adapter. getRecentCourse edits it in place and then
     * notifies the adapter, so this instance must not be replaced.
     */
    private List<VideoCourseBean> recentVideoCourseList = new ArrayList<>();
    private List<VideoCourseBean> mVideoCourseList = new ArrayList<>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_subject_lesson, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Load-more is switched off when a response reports its last page, and switched back on by
        // every refreshing request.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @Nullable RefreshLayout refreshLayout) {
                // The page is increased before the request and reduced again if the load-more
                // fails.
                mPage++;
                getVideoCourseList(false);
            }

            @Override
            public void onRefresh(@NonNull @Nullable RefreshLayout refreshLayout) {
                mRefreshLayout.setEnableLoadMore(true);
                mPage = 1;
                getVideoCourseList(true);
            }
        });

        EmptyView emptyView = new EmptyView(context);
        emptyView.setMessage("暂无相关课程");
        mAdapter.setEmptyView(emptyView);
        mRecyclerView.addItemDecoration(new VideoItemDecoration());
        mRecyclerView.setAdapter(mAdapter);

        // A tap opens the detail screen only when the course has a my entry, passing its id and
        // its hour converted by StringUtils.hourToDuration. Items without one ignore the tap.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            VideoCourseBean bean = mAdapter.getItem(position);
            if (bean.my != null)
                VideoDetailActivity.toStart(getActivity(), bean.my.id, StringUtils.hourToDuration(bean.my.hour));
        });

        // The recent adapter starts on the empty list and shows items only after getRecentCourse
        // succeeds.
        recentLessonAdapter = new RecentLessonAdapter(R.layout.item_recent_lesson, recentVideoCourseList);
        recentLessonAdapter.setOnItemClickListener((adapter, view, position) -> {
            VideoCourseBean bean = recentLessonAdapter.getItem(position);
            if (bean.my != null)
                VideoDetailActivity.toStart(getActivity(), bean.my.id, StringUtils.hourToDuration(bean.my.hour));
        });
        recentRecyclerView.setAdapter(recentLessonAdapter);

        // Only the recent courses are requested here. The main list is filled by refresh,
        // load-more, search, clear or a font choice.
        getRecentCourse();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        flAddTeacher = getViewById(R.id.fl_add_teacher);
        flAddTeacher.setOnClickListener(this);

        mRecyclerView = (RecyclerView) getViewById(R.id.mRecyclerView);
        mRefreshLayout = (SmartRefreshLayout) getViewById(R.id.sr_refresh);

        mAdapter = new SubjectLessonAdapter(R.layout.adapter_subject_lesson, mVideoCourseList);

        etInput = rootView.findViewById(R.id.et_input);
        // A single-line box with IME_ACTION_SEARCH gives the keyboard a search action, which the
        // listener below handles.
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etInput.setSingleLine();

        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchTitle = etInput.getText().toString();
                    getVideoCourseList(true);
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the search starts.
                return false;
            }
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon while the box holds any text and hides it with INVISIBLE
                // (keeping its space) when empty. ivClear is only looked up after this watcher is
                // attached, which works because the watcher runs on later edits.
                if (!TextUtils.isEmpty(etInput.getText().toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        ivClear = rootView.findViewById(R.id.iv_clear);
        tvSearch = rootView.findViewById(R.id.tv_search);
        ivClear.setOnClickListener(this::onClick);
        tvSearch.setOnClickListener(this::onClick);

        selectFontView = rootView.findViewById(R.id.select_font_view);
        selectFontView.setFontSelectedListener(new SelectVideoFontView.VideoFontSelectedListener() {
            @Override
            public void onSelected(int fontId, String fontName) {
                // Choosing a font stores its id and reloads from page 1, keeping the current title
                // filter.
                mFontId = fontId + "";
                mPage = 1;
                getVideoCourseList(true);
            }
        });

        tvAll = rootView.findViewById(R.id.tv_all);
        tvAll.setOnClickListener(this);

        recentRecyclerView = rootView.findViewById(R.id.recyclerView_recent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_add_teacher:
                ActivityYouzanWeb.toYouZanWeb(getActivity(), "http://www.vendor.example/index/customize/index/id/12");
                break;
            case R.id.tv_all://全部最近学习
                startActivity(new Intent(getActivity(), ActivityRecentLesson.class));
                break;
            case R.id.iv_clear://清除
                // Clearing hides the keyboard and empties the box, then reloads page 1 with an
                // empty title rather than null.
                KeyboardUtils.hideSoftInput(getActivity());
                etInput.setText("");
                mSearchTitle = etInput.getText().toString();
                getVideoCourseList(true);
                break;
            case R.id.tv_search://搜索
                mSearchTitle = etInput.getText().toString();
                getVideoCourseList(true);
                break;
        }
    }

    /**
     * Requests one page of courses using the current page, font and title. With isRefresh true it
     * resets to page 1, re-enables load-more and replaces the items; with false it appends to
     * them. Both callbacks drop the result once the activity is gone or finishing.
     */
    private void getVideoCourseList(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
            mRefreshLayout.setEnableLoadMore(true);
        }
        MoQuApiNew.getInstance().getVideoCourseList(mPage + "", mFontId, mSearchTitle, new ResultCallback<ResultListEntity>() {
            @Override
            public void onSuccess(ResultListEntity entity) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                finishRefresh();
                List<VideoCourseBean> list = entity.getEntityList(VideoCourseBean.class);
                if (entity.data != null) {
                    // A page equal to total marks the last page. For example, page 3 with total 3
                    // stops load-more until the next refresh.
                    if (entity.data.page == entity.data.total) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    // On refresh the page replaces the items, so an empty one empties the list;
                    // an empty later page leaves the items in place.
                    if (isRefresh || !CollectionUtils.isEmpty(list)) {
                        if (isRefresh) {
                            mAdapter.setNewData(list);
                        } else {
                            mAdapter.addData(list);
                        }
                    }
                } else {
                    // Without paging data the list is applied as it comes, so an empty refresh
                    // result clears the items here too.
                    if (isRefresh) {
                        mAdapter.setNewData(list);
                    } else {
                        mAdapter.addData(list);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // The load-more rollback runs before the activity check, so mPage stays in step
                // even when the screen is closing.
                if (!isRefresh)
                    mPage--;
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                finishRefresh();
            }
        });
    }

    /**
     * Fetches recent courses with fixed arguments and shows at most two of them; five returned
     * items keep only the first two. An empty result or a failure leaves the current recent items
     * unchanged.
     */
    private void getRecentCourse() {
        MoQuApiNew.getInstance().getRecentCourse("1", "2", new ResultCallback<ResultListEntity>() {
            @Override
            public void onSuccess(ResultListEntity entity) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                List<VideoCourseBean> list = entity.getEntityList(VideoCourseBean.class);
                if (!CollectionUtils.isEmpty(list)) {
                    recentVideoCourseList.clear();
                    if (list.size() <= 2) {
                        recentVideoCourseList.addAll(list);
                    }else{
                        recentVideoCourseList.addAll(list.subList(0,2));
                    }
                    recentLessonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Ends both the refresh and the load-more indicators, since either could have started the
     * request. The null check covers calls made before initView sets the layout.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }
}
