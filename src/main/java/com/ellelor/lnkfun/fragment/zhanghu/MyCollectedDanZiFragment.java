/*
 * Shows the user's collected word entries in a paged, searchable grid and lets them remove several
 * entries at once. Searching, clearing, pull-to-refresh and load-more all set the shared mPage and
 * keyWord fields and then call loadDanZiData; a page-1 response replaces the adapter's list and
 * any later page is appended to it. An EventBus ChangeEditModelEvent switches edit mode on or off,
 * which shows or hides the bottom select bar. In edit mode, select-all and delete work on the
 * entries' isSelected flags. A successful delete request removes the selected rows locally instead
 * of reloading. The fragment registers with EventBus in initView and unregisters in onDestroy.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.MyCollectedDanZiAdapter;
import com.ellelor.lnkfun.callback.SelectedChangedListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.mingjia.CollectWordEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.CollectWordListEntity;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.PhoneUtil;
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
 * The fragment handles clicks on the clear icon and the search button, and it is told by the
 * adapter whenever an entry's selection changes.
 */
public class MyCollectedDanZiFragment extends BaseMoquFragment implements View.OnClickListener, SelectedChangedListener {

    private EditText editText;
    private ImageView imgClear;
    /**
     * The hint is set again after the clear button empties the field.
     */
    private String hint = "请输入图片标题关键字";
    private TextView tvSearch;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EmptyView emptyView;

    private MyCollectedDanZiAdapter adapter;
    private RelativeLayout rlBottomSelect;
    private TextView tvSelectAll;
    private TextView tvDelete;
    /**
     * Tracks whether the select-all label is in its "select all" or "select none" state. Each tap
     * flips it, and onSelectedChanged resets it to false when any entry is deselected.
     */
    private boolean selectAll;
    /**
     * The 1-based page sent with each list request. Each response callback reads it when the
     * response arrives, not when the request was sent, to choose between replacing and appending.
     */
    private int mPage = 1;
    /**
     * The keyword sent with every list request. It changes only in doSearch and the clear handler,
     * so text typed but not searched does not affect refresh or load-more.
     */
    private String keyWord = "";

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // With a null parent, the layout_ attributes on the layout's root are not applied when it
        // is inflated.
        return inflater.inflate(R.layout.fragment_my_collected_dan_zi, null);
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, so this guard lets initView
        // run again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imgClear = root.findViewById(R.id.iv_clear);
        imgClear.setOnClickListener(this);
        editText = root.findViewById(R.id.et_input);
        editText.setHint(hint);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text. INVISIBLE keeps its space in
                // the layout, so the row does not shift.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setSingleLine();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                // Returning false lets the editor's own action handling still run after the search
                // starts.
                return false;
            }
        });
        tvSearch = root.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        rlBottomSelect = root.findViewById(R.id.rl_bottom_select);
        tvSelectAll = root.findViewById(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared flag first, so the label and the adapter both get the new
                // state.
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
        recyclerView = root.findViewById(R.id.recyclerView);
        // Three columns on phones and four when PhoneUtil reports a tablet.
        int columns = 3;
        if (PhoneUtil.isTabletDevice()) {
            columns = 4;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        refreshLayout = root.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response replace the list rather than append to
                // it.
                mPage = 1;
                loadDanZiData();
            }

            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                // The page is raised before the request and lowered again if the request fails, so
                // the next load-more asks for the same page again.
                mPage += 1;
                loadDanZiData();
            }
        });
        emptyView = (EmptyView) getViewById(R.id.empty_view);
        adapter = new MyCollectedDanZiAdapter(getActivity());
        // The adapter reports selection changes back through onSelectedChanged.
        adapter.setSelectedChangedListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void doSearch() {
        // The keyword is captured here and kept until the next search or clear.
        keyWord = editText.getText().toString();
        mPage = 1;
        KeyboardUtils.hideSoftInput(getActivity());
        loadDanZiData();
    }

    /**
     * Joins the wordid of every selected entry with commas and sends them in one uncollect
     * request. For example, selected ids 12 and 45 produce "12,45," which is trimmed to "12,45".
     */
    private void doDelete() {
        List<CollectWordEntity> danZiList = adapter.getDataList();
        StringBuilder sb = new StringBuilder();
        for (CollectWordEntity danZi : danZiList) {
            if (danZi.isSelected) {
                sb.append(danZi.wordid);
                sb.append(",");
            }
        }
        String ids = sb.toString();
        // Drops the trailing comma. The length check keeps substring from running on an empty
        // string when nothing is selected.
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        // Both callbacks close this dialog, except when they return early because the activity is
        // gone.
        ProcessDialogUtils.showProcessDialog(getActivity());
        MoQuApiNew.getInstance().unCollectWord(ids, new ResultCallback<ResultEntity>() {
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
                    List<CollectWordEntity> danZiList = adapter.getDataList();
                    // Walking backwards means removing index i does not shift the entries that
                    // have not been checked yet.
                    for (int i = danZiList.size() - 1; i >= 0; i--) {
                        CollectWordEntity danZiTemp = danZiList.get(i);
                        if (danZiTemp.isSelected) {
                            danZiList.remove(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Shows the empty view if deleting left the list with no rows.
                    showEmptyView();
                } else {
                    ToastUtil.showShortToast(result.getMsg());
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first load uses page 1 and the empty initial keyword.
        loadDanZiData();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_clear) {
            // Clearing resets both the keyword and the page, then reloads the unfiltered first
            // page.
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
        // This matches the registration done in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.ChangeEditModelEvent event) {
        // Edit mode shows the bottom select and delete bar and tells the adapter to switch modes.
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
        // The page number is sent as a string.
        MoQuApiNew.getInstance().myCollectedWord(mPage + "", keyWord, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                finishRefresh();
                // When page 1 fails, the empty view is shown. When a later page fails, the page
                // goes back one, so the next load-more asks for the same page. For example, a
                // failed page 3 leaves mPage at 2.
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
                // The refresh and load-more indicators stop before any result check, so they end
                // even for null or empty responses.
                finishRefresh();
                if (result == null) {
                    return;
                }
                CollectWordListEntity danZiListEntity = result.getEntity(CollectWordListEntity.class);
                if (danZiListEntity == null || CollectionUtils.isEmpty(danZiListEntity.list)) {
                    // An empty page 1 clears the old rows and shows the empty view. An empty later
                    // page leaves the current rows in place.
                    if (mPage == 1) {
                        adapter.getDataList().clear();
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                emptyView.setVisibility(View.GONE);
                // A page-1 response replaces the list, and any later page is appended.
                if (mPage == 1) {
                    adapter.setData(danZiListEntity.list);
                } else {
                    adapter.addData(danZiListEntity.list);
                }
            }
        });
    }

    /**
     * One request path serves both refresh and load-more, so both indicators are finished.
     * Finishing the one that is not running is harmless.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onSelectedChanged(boolean isSelected) {
        // Any deselection means not everything is selected, so the flag and label go back to their
        // select-all state. A new selection does not change them.
        if (!isSelected) {
            selectAll = false;
            tvSelectAll.setText("全选");
        }
    }

    private void showEmptyView() {
        // This only ever shows the empty view. Loading a non-empty page is what hides it again.
        if (adapter != null && adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
