/*
 * Shows the user's collected pictures as a searchable, paged grid with pull-to-refresh, load-more,
 * and an edit mode for selecting rows and deleting them in one batch. Search, clear, refresh and
 * load-more all change the shared mPage and keyWord fields, then call loadDanZiData, which reads
 * both and decides from mPage whether to replace or append the adapter's rows. An EventBus
 * edit-mode event shows or hides the bottom select bar and switches the adapter's edit mode. The
 * adapter reports deselections back through onSelectedChanged so the select-all toggle stays in
 * step.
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

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.MyCollectedWholePictureAdapter;
import com.ellelor.lnkfun.callback.SelectedChangedListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.mingjia.CollectWholePictureEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.CollectWholePictureListEntity;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.PhoneUtil;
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

/**
 * 我的-我的收藏-名家整图
 */
public class MyCollectedWholePictureFragment extends BaseMoquFragment implements View.OnClickListener,SelectedChangedListener{

    /**
     * Search box; its text is copied into keyWord only when a search runs, so typing alone does
     * not filter the list.
     */
    private EditText editText;
    /**
     * Put back on the search box after the clear button empties it.
     */
    private String hint = "请输入图片标题关键字";
    private ImageView imgClear;
    private TextView tvSearch;
    private RelativeLayout rlBottomSelect;
    private TextView tvSelectAll;
    /**
     * Tracks the select-all toggle; onSelectedChanged resets it to false when a row is deselected,
     * so the next click selects everything again.
     */
    private boolean selectAll;
    private TextView tvDelete;
    private EmptyView emptyView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private MyCollectedWholePictureAdapter adapter;
    /**
     * 1-based page number sent as a string; refresh, search and clear set it to 1, load-more
     * raises it before the request, and a failed later page lowers it again.
     */
    private int mPage = 1;
    /**
     * Last submitted keyword; it stays empty until a search runs and goes back to empty after the
     * clear button.
     */
    private String keyWord = "";

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated with no parent; every view lookup in initView is made against this root.
        return inflater.inflate(R.layout.fragment_my_collected_dan_zi,null);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated initView on this instance from failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        editText = rootView.findViewById(R.id.et_input);
        editText.setHint(hint);
        // Makes the keyboard show a search key, handled by the editor-action listener below.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setSingleLine();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    doSearch();
                }
                // Returning false leaves the action to the default handling as well.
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
                if(!TextUtils.isEmpty(key)){
                    imgClear.setVisibility(View.VISIBLE);
                }else{
                    // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift
                    // while typing.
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
                // Flips the flag and the button label, then has the adapter mark or unmark every
                // row to match.
                selectAll = !selectAll;
                if(selectAll){
                   tvSelectAll.setText("全不选");
                }else{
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
        // Four columns on tablets and three on phones.
        int spanCount = PhoneUtil.isTabletDevice() ? 4 : 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        // Auto load-more calls onLoadMore when the list is scrolled to its end.
        refreshLayout.setEnableAutoLoadMore(true);
        //下拉刷新/上拉加载监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @Nullable RefreshLayout refreshLayout) {
                // The page is raised before the request; onFailure steps it back if that page
                // fails.
                mPage++;
                loadDanZiData();
            }

            @Override
            public void onRefresh(@NonNull @Nullable RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 but keeps keyWord, so pulling down reruns the current
                // search.
                mPage = 1;
                loadDanZiData();
            }
        });
  
        adapter = new MyCollectedWholePictureAdapter(getActivity());
        // Lets the adapter report selection changes to onSelectedChanged.
        adapter.setSelectedChangedListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // First request uses page 1 and an empty keyword.
        loadDanZiData();
    }

    @Override
    public void onClick(View view) {
       // Only the clear icon and the search text are registered with this listener.
       switch (view.getId()){
           case R.id.iv_clear:
               // Clearing resets keyword, text and page and reloads the list without a filter.
               keyWord = "";
               editText.setText("");
               editText.setHint(hint);
               mPage = 1;
               KeyboardUtils.hideSoftInput(getActivity());
               loadDanZiData();
               break;
           case R.id.tv_search:
               doSearch();
               break;
       }
    }

    private void doSearch() {
        // The text is taken as typed; an empty box gives the same request as the clear button.
        keyWord = editText.getText().toString();
        mPage = 1;
        KeyboardUtils.hideSoftInput(getActivity());
        loadDanZiData();
    }

    /**
     * 接口加载数据
     */
    private void loadDanZiData(){
        // The page goes out as a string before the keyword, for example mPage 3 becomes "3".
        MoQuApiNew.getInstance().myCollectedWholePicture(mPage+"",keyWord,new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception exception) {
                // Responses can arrive after the activity is gone or finishing; in that case the
                // view is not touched.
                if(getActivity()!=null && !getActivity().isFinishing()){
                    // Runs before any branching so the refresh and load-more indicators stop in
                    // every outcome.
                    finishRefresh();
                    // A failed first page shows the empty view, while a failed later page keeps
                    // the rows already loaded, steps the page back so it is asked for again, and
                    // shows the message.
                    if(mPage==1){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        mPage--;
                    }
                    ToastUtil.showShort(exception.getMessage());
                }
            }

            @Override
            public void onSuccess(ResultEntity data) {
                if(getActivity()!=null && !getActivity().isFinishing()){
                    finishRefresh();
                    // A null response only stops the indicators; the list stays as it was.
                    if(data!=null){
                        CollectWholePictureListEntity entity = data.getEntity(CollectWholePictureListEntity.class);
                        // A non-empty page hides the empty view; page 1 replaces the rows and any
                        // later page appends to them.
                        if (entity != null && !CollectionUtils.isEmpty(entity.list)) {
                            emptyView.setVisibility(View.GONE);
                            if(mPage==1){
                                adapter.setData(entity.list);
                            }else{
                                adapter.addData(entity.list);
                            }
                        }else{
                            // An empty later page changes nothing, while an empty page 1, such as
                            // a search with no match, clears the grid and shows the empty view.
                            if(mPage==1){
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
            // Both are stopped because one request method serves pull-to-refresh and load-more
            // alike.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 如果没有任何条目了，就展示空白view
     */
    private void showEmptyView(){
        // Called after a delete, once the selected rows have been removed from the adapter.
        if(adapter!=null && adapter.getItemCount()==0){
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除事件
     */
    public void doDelete(){
        // Collects the ids of the selected rows into one comma-separated string; ids 5 and 9
        // selected give "5,9," and then "5,9" after the trailing comma is cut.
        List<CollectWholePictureEntity> dataList = adapter.getDataList();
        StringBuilder stringBuilder = new StringBuilder();
        for(CollectWholePictureEntity mData : dataList){
            if(mData.isSelected){
                stringBuilder.append(mData.imageid).append(",");
            }
        }
        String ids = stringBuilder.toString();

        // Only cut the trailing comma when at least one id was appended.
        if(ids.length()>0){
            ids = ids.substring(0,ids.length()-1);
        }

        // The progress dialog opened here is closed in either callback when the activity is still
        // alive.
        ProcessDialogUtils.showProcessDialog(getActivity());

        MoQuApiNew.getInstance().unCollectWholePicture(ids,new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception exception) {
                if(getActivity()!=null && !getActivity().isFinishing()){
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(exception.getMessage());
                }
            }

            @Override
            public void onSuccess(ResultEntity data) {
                if(getActivity()!=null && !getActivity().isFinishing()){
                    ProcessDialogUtils.closeProgressDilog();
                    // A response can arrive with a failure flag; then the server's message is
                    // shown and no rows are removed.
                    if(data.isSuccess()){
                        List<CollectWholePictureEntity> dataList = adapter.getDataList();
                        // Walks backwards so removing index i does not shift rows not yet checked;
                        // with [A, B, C] and A, B selected: i=2 keeps C, i=1 removes B, i=0
                        // removes A.
                        for(int i=dataList.size()-1;i>=0;i--){
                            if(dataList.get(i).isSelected){
                                dataList.remove(i);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Shows the empty view if the delete removed the last row.
                        showEmptyView();
                    }else{
                        ToastUtil.showShortToast(data.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        // Only a deselect is handled, turning the toggle back to its select-all state; selecting a
        // row leaves the toggle unchanged.
        if(!selected){
            selectAll = false;
            tvSelectAll.setText("全选");
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the view changes below are made
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.ChangeEditModelEvent event){
        if(event.isEdit){
            // The bottom select and delete bar is shown only in edit mode.
            rlBottomSelect.setVisibility(View.VISIBLE);
        }else{
            rlBottomSelect.setVisibility(View.GONE);
        }
        if(adapter!=null){
            adapter.setEditModel(event.isEdit);
        }
    }

}
