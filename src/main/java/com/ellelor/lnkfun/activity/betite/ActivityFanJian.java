/*
 * Shows an introduction text and a paged list fetched from two fan-jian requests, and lets the
 * user filter the list by a single Chinese character. initData starts both requests once. Every
 * list load goes through loadListData, which reads the shared fields mPage and keyWord. Search,
 * clear, pull-to-refresh and load-more each set those fields before calling it. A page-1 response
 * replaces the adapter's rows and later pages append to them, while the row ids are mirrored into
 * urls. Each request opens the shared progress dialog and its callbacks close it.
 */
package com.ellelor.lnkfun.activity.betite;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.FanJianAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.yizi.FanJianListBean;
import com.ellelor.lnkfun.entity.zitie.yizi.FanJianListNewEntity;
import com.ellelor.lnkfun.entity.zitie.yizi.YiZiIntroduction;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ActivityFanJian extends BaseMoquActivity implements View.OnClickListener {

    /**
     * Sent as the string "0" to the introduction request.
     */
    public static final int TYPE = 0;
    private TextView tvContent;
    private EditText etInput;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    /**
     * String form of each loaded row's id, in list order; emptied on a page-1 response and
     * extended by later pages.
     */
    private ArrayList<String> urls = new ArrayList<>();

    //search param start
    private ImageView ivClear;
    private TextView btnSearch;
    /**
     * Filter sent with every list request; while it is still null an empty string is sent, so the
     * first load is unfiltered.
     */
    private String keyWord;
    /**
     * True only while a one-character search is applied; the clear button uses it to decide
     * whether a reload is needed.
     */
    private boolean isSingle = false;
    //search param end

    //分页
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page for the next list request; callers set or bump it before loadListData, and a
     * failed later page steps it back.
     */
    private int			mPage =1;

    private ImageView back;

    private FanJianAdapter adapter;

    @Override
    protected void initData() {
        // The two requests are independent: one fills tvContent, the other fills the adapter.
        loadCategoryData();
        loadListData();
    }

    private void doSearch() {
        KeyboardUtils.hideSoftInput(this);
        String input = etInput.getText().toString();

		// matches() needs the whole input to be one character in U+4E00 to U+9FA5, so "字" passes,
		// while "a" and "字字" fail.
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(input);

        if (input == null || "".equals(input) || input.length() > 1 || !matcher.matches()) {
            showDialog("必须输入一个汉字！");
        } else {
            keyWord = input;
            isSingle = true;
            // Restarting at page 1 makes the response replace the rows instead of appending them.
            mPage = 1;
            loadListData();
        }
    }

    private void showDialog(String comment) {
        MoquAlertDialog mad = MoquAlertDialog.newInstance(this, "提示", comment, "", "确定");
        mad.show();
    }

    /**
     * Both are finished because the same callback serves pull-to-refresh and load-more, and which
     * one is running is not tracked.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void initView() {
        etInput = findViewById(R.id.search_edit);
        // Combined with single-line input, this gives the keyboard a search key, which the
        // listener below routes to doSearch.
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etInput.setSingleLine();

        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                return false;
            }
        });

        ivClear = findViewById(R.id.search_clear);
        btnSearch = findViewById(R.id.search_btn);

        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        tvContent = findViewById(R.id.tv_content);

        refreshLayout.setEnableLoadMore(true);
        // Load-more runs only when the user pulls up, not automatically at the end of the list.
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The page is advanced before the request, and onFailure decrements it again if
                // that page fails.
                mPage++;
                loadListData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // keyWord is kept, so pulling down reloads the current filtered list from its
                // first page.
                mPage = 1;
                loadListData();
            }
        });

        emptyView = findViewById(R.id.empty_view);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds text.
                if (TextUtils.isEmpty(etInput.getText())) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        ivClear.setOnClickListener(this);

        btnSearch.setOnClickListener(this);

        adapter = new FanJianAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fan_jian;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_btn:
                doSearch();
                break;
            case R.id.search_clear:
                KeyboardUtils.hideSoftInput(this);
                etInput.setText("");
                // A reload happens only if a search was applied; otherwise clearing just empties
                // the field and sends no request.
                if (isSingle) {
                    keyWord = "";
                    mPage = 1;
                    isSingle = false;
                    loadListData();
                }
                break;
        }
    }

    private void loadCategoryData() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().getFanJianIntroduction(""+TYPE,new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(ActivityFanJian.this, e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // Responses arriving after the activity has begun finishing are dropped, so a
                // closing screen's views are not touched.
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                if (resultEntity != null) {
                    YiZiIntroduction info = resultEntity.getEntity(YiZiIntroduction.class);
                    if (info != null) {
                        tvContent.setText(info.content);
                    }
                }
            }
        });
    }

    private void loadListData() {
        ProcessDialogUtils.showProcessDialog(ActivityFanJian.this);
        String word = keyWord == null ? "" : keyWord;
        // The callbacks read mPage when the response arrives, not a copy taken at send time, and
        // use it to choose between replace and append.
        MoQuApiNew.getInstance().getFanJianList(mPage+"",word,new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
                // Only a failed first page shows the empty view; a failed later page keeps the
                // rows already shown and steps the page back.
                if (mPage == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setMessage("暂无相关内容");
                } else {
                    emptyView.setVisibility(View.GONE);
                    mPage--;
                }
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
                if (resultEntity != null) {
                    FanJianListNewEntity info = resultEntity.getEntity(FanJianListNewEntity.class);
                    // A null entity or an empty data list is treated as no results.
                    if (info != null && !CollectionUtils.isEmpty(info.data)) {
                        emptyView.setVisibility(View.GONE);
                        List<FanJianListBean> datas = info.data;
                        // Example: page 1 returns 20 rows, so urls is rebuilt to 20 ids; page 2
                        // returns 20 more, so urls holds 40 and the adapter appends.
                        if (mPage == 1) {
                            urls.clear();
                        }
                        for (int i = 0; i < datas.size(); i++) {
                            urls.add(datas.get(i).id + "");
                        }
                        if (mPage == 1) {
                            adapter.setData(datas);
                        } else {
                            adapter.addData(datas);
                        }
                    } else {
                        // An empty later page leaves the shown rows and the empty view hidden, and
                        // mPage keeps its advanced value.
                        if (mPage == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setMessage("暂无相关内容");
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }
}
