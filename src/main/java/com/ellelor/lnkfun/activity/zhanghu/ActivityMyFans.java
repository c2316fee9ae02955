/*
 * Lists either the user's fans or the users they follow in a paged list, with pull-to-refresh,
 * load-more and keyword search. The "type" intent extra chooses which list to show, and fans is
 * the default. loadData sends mPage and keyWord to the matching endpoint. Refresh, search and
 * clear set mPage to 1, while load-more raises it first. The callbacks replace the adapter's data
 * for page 1 and append for later pages. The empty view shows when page one is empty or fails and
 * hides when any page returns items. The title gains the total count from the response.
 */
package com.ellelor.lnkfun.activity.zhanghu;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.MyFansAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zhanghu.FansEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 我的关注和我的粉丝页面
 */
public class ActivityMyFans extends BaseMoquActivity implements View.OnClickListener {

    /**
     * Only "type_my_fans" and "type_my_follow" lead to a request; any other value makes loadData
     * do nothing and leaves the title as the layout sets it.
     */
    private String mType = "type_my_fans";
    private ImageView ivBack;
    private RecyclerView recyclerView;
    private TextView tvTitle;

    private EditText editTextMessage;
    private ImageView imgClear;
    private TextView tvSearch;

    private SmartRefreshLayout refreshLayout;


    /**
     * Ends both the refresh and the load-more animation, since the caller doesn't track which
     * gesture started the request.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    private MyFansAdapter mAdapter;

    /**
     * One-based page number, sent as text, so page 3 is sent as "3".
     */
    private int mPage = 1;

    private EmptyView emptyView;


    /**
     * Changed only by doSearch and the clear button; typing in the box alone does not alter the
     * query.
     */
    private String keyWord = "";

    /**
     * 加载我的粉丝或我的关注列表
     */
    private void loadData() {

        if (mType.equals("type_my_fans")) {
            MoQuApiNew.getInstance().getMyFans("" + mPage, keyWord, new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    finishRefresh();

                    // The empty view is shown only when a first-page load fails. A failed later
                    // page leaves the existing list visible and steps the page back.
                    if (mPage == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        mPage--;
                    }
                }

                @Override
                public void onSuccess(ResultEntity resultEntity) {
                    if (isFinishing())
                        return;

                    finishRefresh();
                    // A null response ends the refresh animation and changes nothing else.
                    if (null != resultEntity) {

                        FansEntity entity = resultEntity.getEntity(FansEntity.class);
                        if (null != entity) {
                            // An empty later page keeps the current list and does not step mPage
                            // back, so the next load-more asks for the page after it.
                            if (CollectionUtils.isEmpty(entity.list)) {
                                if (mPage == 1) {
                                    mAdapter.setData(new ArrayList<>());
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                emptyView.setVisibility(View.GONE);
                                // The count comes from the response total, for example count 25
                                // yields "我的粉丝(25)".
                                tvTitle.setText("我的粉丝(" + entity.count + ")");
                                if (mPage == 1) {
                                    mAdapter.setData(entity.list);
                                } else {
                                    mAdapter.addData(entity.list);
                                }

                            }
                        } else {

                            // Unlike an empty list, a null entity on page 1 shows the empty view
                            // but keeps whatever rows the adapter already held.
                            if (mPage == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }


                    }
                }
            });
        } else if (mType.equals("type_my_follow")) {
            // Same paging and empty-view handling as the fans branch; only the endpoint and the
            // title prefix differ.
            MoQuApiNew.getInstance().getMyFollow("" + mPage, keyWord, new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    finishRefresh();
                    if (mPage == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        mPage--;
                    }
                }

                @Override
                public void onSuccess(ResultEntity resultEntity) {
                    if (isFinishing())
                        return;

                    finishRefresh();
                    if (null != resultEntity) {
                        FansEntity entity = resultEntity.getEntity(FansEntity.class);
                        if (null != entity) {
                            if (CollectionUtils.isEmpty(entity.list)) {
                                if (mPage == 1) {
                                    mAdapter.setData(new ArrayList<>());
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                emptyView.setVisibility(View.GONE);
                                tvTitle.setText("我的关注(" + entity.count + ")");
                                if (mPage == 1) {
                                    mAdapter.setData(entity.list);
                                } else {
                                    mAdapter.addData(entity.list);
                                }

                            }
                        } else {
                            if (mPage == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }
            });
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_fans;
    }

    /**
     * @param type    type_my_fans 我的粉丝所有关注我的人   type_my_follow 我的关注 我关注的人
     */
    public static void toActivity(Context context, String type) {
        Intent intent = new Intent(context, ActivityMyFans.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void initView() {

        // Without the extra, mType keeps its fans default.
        if (getIntent() != null && getIntent().hasExtra("type")) {
            mType = getIntent().getStringExtra("type");

        }
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);

        ivBack.setOnClickListener(this);


        //搜索


        imgClear = findViewById(R.id.iv_clear);
        imgClear.setOnClickListener(this);

        editTextMessage = findViewById(R.id.et_input);

        editTextMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the input holds text.
                if (TextUtils.isEmpty(editTextMessage.getText().toString())) {
                    imgClear.setVisibility(View.GONE);

                } else
                    imgClear.setVisibility(View.VISIBLE);
            }
        });

        // Makes the keyboard's action key a search key and keeps the input to one line, so the
        // action reaches the listener below.
        editTextMessage.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editTextMessage.setSingleLine();

        editTextMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                // Returning false lets the default editor handling still run after the search.
                return false;
            }
        });

        tvSearch = findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);

        refreshLayout = findViewById(R.id.refreshLayout);

        mAdapter = new MyFansAdapter(this);
        // The adapter gets the same type string, so it can tell which list it shows.
        mAdapter.setType(mType);

        recyclerView.setAdapter(mAdapter);
        emptyView = getViewById(R.id.empty_view);

        refreshLayout.setEnableLoadMore(true);
        // Load-more runs only from the user's pull-up gesture, not automatically when the list end
        // is reached.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout refreshLayout) {
                // The page number is raised before the request and lowered again if the request
                // fails, so retrying load-more asks for the failed page again.
                mPage++;
                // Every loadData callback ends the load-more animation through finishRefresh, so
                // each pull sends at most one page request.
                loadData();
            }

            @Override
            public void onRefresh(@NonNull @org.jetbrains.annotations.NotNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 but keeps the current keyword, so a filtered list
                // stays filtered.
                mPage = 1;
                loadData();

            }
        });
        // Initial title without a count; a non-empty page later replaces it with the counted form.
        if (mType.equals("type_my_fans"))
            tvTitle.setText("我的粉丝");
        else if (mType.equals("type_my_follow"))
            tvTitle.setText("我的关注");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                // Clearing resets the keyword, the input and the page, then reloads the unfiltered
                // first page.
                keyWord = "";
                editTextMessage.setText("");
                mPage = 1;
                KeyboardUtils.hideSoftInput(ActivityMyFans.this);
                loadData();
                break;

            case R.id.tv_search:
                doSearch();
                break;
        }
    }

    private void doSearch() {
        // The text is taken as typed; an empty box searches with an empty keyword, the same as the
        // initial load.
        keyWord = editTextMessage.getText().toString();
        mPage = 1;
        KeyboardUtils.hideSoftInput(ActivityMyFans.this);
        loadData();

    }


    /**
     * Always writes the follow title, whatever mType is. A count of zero or less shows the bare
     * title and the empty view. A positive count is appended, for example 4 gives "我的关注(4)".
     */
    public void updateFollowNumber(int number) {
        if (number <= 0) {
            tvTitle.setText("我的关注");
            emptyView.setVisibility(View.VISIBLE);
        } else
            tvTitle.setText("我的关注(" + number + ")");
    }
}
