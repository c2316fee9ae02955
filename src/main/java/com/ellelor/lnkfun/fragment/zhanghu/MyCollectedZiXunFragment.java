/*
 * Shows the user's collected articles as a searchable, paged vertical list with pull-to-refresh,
 * load-more, and an edit mode for batch removal of collected items. Search, clear, refresh and
 * load-more change the shared mPage and keyWord fields and then call loadZiXunData, which reads
 * both and replaces or appends rows depending on the page. EventBus events switch edit mode on and
 * off and remove a single row when its item is removed from the collection elsewhere. The
 * subscriber is registered in initView and unregistered in onDestroy.
 */
package com.ellelor.lnkfun.fragment.zhanghu;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.MyCollectedZiXunAdapter;
import com.ellelor.lnkfun.callback.SelectedChangedListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.zixun.CollectedZiXunEntity;
import com.ellelor.lnkfun.entity.zitie.zixun.STZiXunBean;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import org.jetbrains.annotations.Nullable;

public class MyCollectedZiXunFragment extends BaseMoquFragment implements View.OnClickListener, SelectedChangedListener {
    /**
     * Search box; its text becomes keyWord only when a search runs.
     */
    private EditText editText;
    /**
     * Restored on the search box after the clear button empties it.
     */
    private String hint = "请输入资讯标题关键字";
    private ImageView imgClear;
    private TextView tvSearch;
    private RelativeLayout rlBottomSelect;
    private TextView tvSelectAll;
    /**
     * Tracks the select-all toggle; set back to false when the adapter reports a deselect.
     */
    private boolean selectAll;
    private TextView tvDelete;
    private EmptyView emptyView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MyCollectedZiXunAdapter adapter;
    /**
     * 1-based page number; set to 1 by refresh, search and clear, raised by load-more, and lowered
     * again when a request above page 1 fails.
     */
    private int mPage = 1;
    /**
     * Empty until a search runs, and back to empty after clear.
     */
    private String keyWord = "";

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_my_collected_dan_zi, null);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Registering twice would make EventBus throw, so a repeated initView on this instance is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        editText = rootView.findViewById(R.id.et_input);
        editText.setHint(hint);
        // Gives the keyboard a search key, handled by the listener below.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setSingleLine();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                // Returning false lets the default editor handling run too.
                return false;
            }
        });
        imgClear = rootView.findViewById(R.id.iv_clear);
        imgClear.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key = editText.getText().toString();
                if (!TextUtils.isEmpty(key)) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space so the row does not shift.
                    imgClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        tvSearch = rootView.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);

        rlBottomSelect = rootView.findViewById(R.id.rl_bottom_select);
        tvSelectAll = rootView.findViewById(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and the label, then has the adapter mark or unmark every row.
                selectAll = !selectAll;
                if (selectAll) {
                    tvSelectAll.setText("全不选");
                } else {
                    tvSelectAll.setText("全选");
                }
                adapter.doSelectAll(selectAll);
            }
        });
        tvDelete = rootView.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDelete();
            }
        });
        emptyView = (EmptyView) getViewById(R.id.empty_view);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // A single-column vertical list, despite the variable's name.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(gridLayoutManager);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        //下拉刷新/上拉加载监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @Nullable RefreshLayout refreshLayout) {
                // Raised before the request; onFailure steps it back.
                mPage++;
                loadZiXunData();
            }

            @Override
            public void onRefresh(@NonNull @Nullable RefreshLayout refreshLayout) {
                // Refresh keeps keyWord, so it reloads the current search from page 1.
                mPage = 1;
                loadZiXunData();
            }
        });

        adapter = new MyCollectedZiXunAdapter(getActivity());
        adapter.setSelectedChangedListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first load asks for page 1 with an empty keyword.
        loadZiXunData();
    }

    @Override
    public void onClick(View view) {
        // Only the clear icon and the search text use this listener.
        switch (view.getId()) {
            case R.id.iv_clear:
                // Resets keyword, text and page, then reloads with no filter.
                keyWord = "";
                editText.setText("");
                editText.setHint(hint);
                mPage = 1;
                KeyboardUtils.hideSoftInput(getActivity());
                loadZiXunData();
                break;
            case R.id.tv_search:
                doSearch();
                break;
        }
    }

    private void doSearch() {
        // An empty box sends the same request as clear.
        keyWord = editText.getText().toString();
        mPage = 1;
        KeyboardUtils.hideSoftInput(getActivity());
        loadZiXunData();
    }

    /**
     * 接口加载数据
     */
    private void loadZiXunData() {
        // Keyword goes first and the page second, as a string such as "2".
        MoQuApiNew.getInstance().getCollectedShuTanZiXun(keyWord, mPage + "", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception exception) {
                // Rolled back before the activity check so the counter stays correct even when the
                // view is gone; page 1 is never lowered, so mPage stays at least 1.
                if (mPage > 1) {
                    mPage--;
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    finishRefresh();
                    // The empty view is shown on any failure, whatever the page; rows already in
                    // the adapter are not cleared here.
                    emptyView.setVisibility(View.VISIBLE);
                    ToastUtil.showShort(exception.getMessage());
                }
            }

            @Override
            public void onSuccess(ResultEntity data) {
                // Responses arriving after the activity is gone or finishing leave the view alone.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    finishRefresh();
                    if (data != null) {
                        CollectedZiXunEntity entity = data.getEntity(CollectedZiXunEntity.class);
                        // A non-empty page hides the empty view; page 1 replaces the rows and
                        // later pages append.
                        if (entity != null && !CollectionUtils.isEmpty(entity.getList())) {
                            emptyView.setVisibility(View.GONE);
                            if (mPage == 1) {
                                adapter.setData(entity.getList());
                            } else {
                                adapter.addData(entity.getList());
                            }
                        } else {
                            // An empty later page leaves the list as is; an empty page 1 clears it
                            // and shows the empty view.
                            if (mPage == 1) {
                                adapter.getDataList().clear();
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    private void finishRefresh() {
        //接口请求结束后收起刷新状态
        if (refreshLayout != null) {
            // Both indicators are stopped because the same request serves refresh and load-more.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 如果没有任何条目了，就展示空白view
     */
    private void showEmptyView() {
        // Called after a delete has removed rows from the adapter.
        if (adapter != null && adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除事件
     */
    private void doDelete() {
        // Builds a comma-separated string of selected ids, for example ids 3 and 8 give "3,8," and
        // then "3,8" once the last comma is cut.
        List<STZiXunBean> dataList = adapter.getDataList();
        StringBuilder stringBuilder = new StringBuilder();
        for (STZiXunBean mData : dataList) {
            if (mData.isSelected) {
                stringBuilder.append(mData.id).append(",");
            }
        }
        String ids = stringBuilder.toString();
        // With nothing selected the user gets a toast and no request is sent.
        if (TextUtils.isEmpty(ids)) {
            ToastUtil.showShortToast("请选择要取消收藏的资讯");
            return;
        }
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }

        // Closed in both callbacks when the activity is still alive.
        ProcessDialogUtils.showProcessDialog(getActivity());

        MoQuApiNew.getInstance().unCollectZiXun(ids, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception exception) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(exception.getMessage());
                }
            }

            @Override
            public void onSuccess(ResultEntity data) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ProcessDialogUtils.closeProgressDilog();
                    // A response flagged as failed shows the server's message and keeps the rows.
                    if (data.isSuccess()) {
                        List<STZiXunBean> dataList = adapter.getDataList();
                        // Iterates from the end so removals do not shift rows still to be checked;
                        // [A, B, C] with B selected checks C, removes B, then checks A.
                        for (int i = dataList.size() - 1; i >= 0; i--) {
                            if (dataList.get(i).isSelected) {
                                dataList.remove(i);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Shows the empty view when the last row was removed.
                        showEmptyView();
                    } else {
                        ToastUtil.showShortToast(data.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        // Only a deselect resets the toggle; selecting a row does not change it.
        if (!selected) {
            selectAll = false;
            tvSelectAll.setText("全选");
        }
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.ChangeEditModelEvent event) {
        // Edit mode shows the bottom bar and puts the adapter into selection mode.
        if (event.isEdit) {
            rlBottomSelect.setVisibility(View.VISIBLE);
        } else {
            rlBottomSelect.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.setEditModel(event.isEdit);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.UnCollectEvent event) {
        //取消收藏 更新UI
        if (adapter != null && "type_collected_zi_xun".equals(event.type)) {
            List<STZiXunBean> collectedZiXunBeans = adapter.getDataList();

            for (int index = 0; index < collectedZiXunBeans.size(); index++) {
                STZiXunBean cb = collectedZiXunBeans.get(index);
                // Ids are compared by value; only the first matching row is removed, and the loop
                // stops right after so the removal does not disturb the iteration.
                if (cb.id.equals(event.id)) {
                    collectedZiXunBeans.remove(index);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

}
