/*
 * Shows the user's collected entries of type CollectedTieZiBean one per row, with keyword search,
 * paging and bulk removal. Search, clear, refresh and load-more set the shared mPage and keyWord
 * fields and then call loadDanZiData; a page-1 response replaces the adapter's list and later
 * pages are appended. An EventBus ChangeEditModelEvent toggles edit mode, which shows the bottom
 * bar where select-all and delete act on each entry's isSelected flag. Delete sends the selected
 * ids in one uncollect request and removes those rows locally on success. A separate
 * UnCollectEvent with the type "type_my_collect_tie_zi" removes a single row by id, so the list
 * follows removals made elsewhere in the app. EventBus registration runs from initView to
 * onDestroy.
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

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.MyCollectedTieZiAdapter;
import com.ellelor.lnkfun.callback.SelectedChangedListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.shequ.CollectedTieZiBean;
import com.ellelor.lnkfun.entity.shequ.CollectedTieZiEntity;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.jetbrains.annotations.NotNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the clear icon and search button, and as the adapter's
 * selection-change listener.
 */
public class MyCollectedTieZiFragment extends BaseMoquFragment implements View.OnClickListener, SelectedChangedListener {

    private EditText editText;
    private ImageView imgClear;
    /**
     * The clear handler sets this hint on the input field again.
     */
    private String hint = "请输入帖子标题关键字";
    private TextView tvSearch;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EmptyView emptyView;
    private MyCollectedTieZiAdapter adapter;
    private RelativeLayout rlBottomSelect;
    private TextView tvSelectAll;
    private TextView tvDelete;
    /**
     * Mirrors the select-all label. Taps toggle it, and onSelectedChanged forces it false when an
     * entry is deselected.
     */
    private boolean selectAll;
    /**
     * A 1-based page number shared by every load path. The response callbacks read its current
     * value to choose between replace and append.
     */
    private int mPage = 1;
    /**
     * The keyword used for all list requests. It is set only by doSearch and cleared by the clear
     * handler.
     */
    private String keyWord = "";

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The root is inflated without a parent, so the layout_ attributes on the root are
        // ignored.
        return inflater.inflate(R.layout.fragment_my_collected_dan_zi, null);
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        // Registering twice with EventBus throws, so the check keeps a repeated initView call
        // safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        editText = root.findViewById(R.id.et_input);
        editText.setHint(hint);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setSingleLine();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                // Returning false leaves the editor's default action handling in place after the
                // search starts.
                return false;
            }
        });
        imgClear = root.findViewById(R.id.iv_clear);
        imgClear.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds text. INVISIBLE keeps the
                // row's width steady.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        tvSearch = root.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        rlBottomSelect = root.findViewById(R.id.rl_bottom_select);
        tvSelectAll = root.findViewById(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the label and the adapter are updated, so both see
                // the new state.
                selectAll = !selectAll;
                if (selectAll) {
                    tvSelectAll.setText("全不选");
                } else {
                    tvSelectAll.setText("全选");
                }
                adapter.doSelectAll(selectAll);
            }
        });
        tvDelete = root.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDelete();
            }
        });
        emptyView = (EmptyView) getViewById(R.id.empty_view);
        recyclerView = root.findViewById(R.id.recyclerView);
        // Entries are laid out in a single vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = root.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Page 1 makes the response replace the current rows.
                mPage = 1;
                loadDanZiData();
            }

            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                // The page is raised before the request and lowered again only when the request
                // fails.
                mPage += 1;
                loadDanZiData();
            }
        });
        adapter = new MyCollectedTieZiAdapter(getActivity());
        // Selection changes in the adapter come back through onSelectedChanged.
        adapter.setSelectedChangedListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void doSearch() {
        // The keyword is read once here. Later edits to the field are ignored until the next
        // search.
        keyWord = editText.getText().toString();
        mPage = 1;
        KeyboardUtils.hideSoftInput(getActivity());
        loadDanZiData();
    }

    /**
     * Collects the id of each selected entry into one comma-separated string for the uncollect
     * request. For example, selected ids 7, 9 and 30 give "7,9,30," which is trimmed to "7,9,30".
     */
    private void doDelete() {
        List<CollectedTieZiBean> danZiList = adapter.getDataList();
        StringBuilder sb = new StringBuilder();
        for (CollectedTieZiBean collectedTieZiBean : danZiList) {
            if (collectedTieZiBean.isSelected) {
                sb.append(collectedTieZiBean.id);
                sb.append(",");
            }
        }
        String ids = sb.toString();
        // The trailing comma is removed only when something was appended, so substring is never
        // called on an empty string.
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        // The progress dialog is closed in whichever callback runs, unless that callback exits
        // early because the activity is gone.
        ProcessDialogUtils.showProcessDialog(getActivity());
        MoQuApiNew.getInstance().unCollectTieZi(ids, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (result.isSuccess()) {
                    List<CollectedTieZiBean> danZiList = adapter.getDataList();
                    // Removing from the end means removing index i does not shift the entries that
                    // have not been checked yet.
                    for (int i = danZiList.size() - 1; i >= 0; i--) {
                        CollectedTieZiBean danZiTemp = danZiList.get(i);
                        if (danZiTemp.isSelected) {
                            danZiList.remove(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // If every row was deleted, the empty view is shown.
                    showEmptyView();
                } else {
                    ToastUtil.showShortToast(result.getMsg());
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The initial load asks for page 1 with the default empty keyword.
        loadDanZiData();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_clear) {
            // The field and the keyword are cleared together and the page is reset, so the
            // unfiltered first page is loaded.
            keyWord = "";
            editText.setText("");
            editText.setHint(hint);
            mPage = 1;
            KeyboardUtils.hideSoftInput(getActivity());
            loadDanZiData();
        } else if (id == R.id.tv_search) {
            doSearch();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the EventBus registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.ChangeEditModelEvent event) {
        // The bottom bar and the adapter's edit mode both follow the event's isEdit flag.
        if (event.isEdit) {
            rlBottomSelect.setVisibility(View.VISIBLE);
        } else {
            rlBottomSelect.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.setEditModel(event.isEdit);
        }
    }

    private void loadDanZiData() {
        // The page goes out as a decimal string next to the current keyword.
        MoQuApiNew.getInstance().getCollectedTieZiList(mPage + "", keyWord, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                finishRefresh();
                // A failed first page shows the empty view. A failed later page steps mPage back,
                // so the next load-more retries it. For example, a failed page 4 leaves mPage at
                // 3.
                if (mPage == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    mPage--;
                }
                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Both loading indicators are stopped before the result is inspected, so a null or
                // empty response still ends them.
                finishRefresh();
                if (result == null) {
                    return;
                }
                CollectedTieZiEntity danZiListEntity = result.getEntity(CollectedTieZiEntity.class);
                if (danZiListEntity == null || CollectionUtils.isEmpty(danZiListEntity.list)) {
                    // An empty first page wipes the old rows and shows the empty view. An empty
                    // later page changes nothing on screen.
                    if (mPage == 1) {
                        adapter.getDataList().clear();
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                emptyView.setVisibility(View.GONE);
                // The first page replaces the list, and later pages are appended.
                if (mPage == 1) {
                    adapter.setData(danZiListEntity.list);
                } else {
                    adapter.addData(danZiListEntity.list);
                }
            }
        });
    }

    /**
     * Refresh and load-more share loadDanZiData, so both indicators are finished. Finishing one
     * that is not running has no effect.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onSelectedChanged(boolean isSelected) {
        // Any deselected entry breaks the select-all state, so the flag and label reset. A
        // selection never sets them.
        if (!isSelected) {
            selectAll = false;
            tvSelectAll.setText("全选");
        }
    }

    private void showEmptyView() {
        // This can only show the empty view. A non-empty page load is what hides it.
        if (adapter != null && adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles an uncollect made elsewhere by removing the matching row from this list without a
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.UnCollectEvent event) {
        if (adapter == null) {
            return;
        }
        // Events with any other type are ignored.
        if ("type_my_collect_tie_zi".equals(event.type)) {
            List<CollectedTieZiBean> tieZiList = adapter.getDataList();
            for (int i = 0; i < tieZiList.size(); i++) {
                CollectedTieZiBean tieZiBean = tieZiList.get(i);
                // The numeric id is turned into a string so it can be compared with the event's
                // string id.
                if (String.valueOf(tieZiBean.id).equals(event.id)) {
                    tieZiList.remove(i);
                    adapter.notifyDataSetChanged();
                    // Stopping after the first match means only one row is removed, and removing
                    // while looping forward does not skip an index.
                    break;
                }
            }
        }
    }
}
