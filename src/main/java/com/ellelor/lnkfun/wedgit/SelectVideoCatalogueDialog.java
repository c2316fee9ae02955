/*
 * Shows a full-width bottom dialog listing a course's video catalogue page by page, with title
 * search, pull-to-refresh, load-more, a shortcut to the last-learned video, and a one-time scroll
 * to the current video. Every trigger goes through doSearch, which reads mPage, mClassId and
 * mSearchTitle; search, clear and refresh first reset mPage to 1 and turn load-more back on, while
 * load-more increments mPage. The first request starts in show() when the list is empty. Picking a
 * list item or the history row sends a VideoInfo to SelectVideoListener and closes the dialog.
 */
package com.ellelor.lnkfun.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.shipin.CourseCatalogueAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.shipin.VideoInfo;
import com.ellelor.lnkfun.entity.shipin.VideoInfoList;
import com.ellelor.lnkfun.entity.shipin.VideoLeanHistory;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class SelectVideoCatalogueDialog extends Dialog implements View.OnClickListener {

    private EditText etInput;
    private ImageView ivClose,ivClear;
    private TextView tvSearch,tvSchedule;
    private View llHistory,llJump;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * mSearchTitle stays null until a search or clear sets it, so the first request is sent with
     * no title filter text set.
     */
    private String mClassId,mSearchTitle;
    private VideoLeanHistory videoLeanHistory;
    private CourseCatalogueAdapter mAdapter;
    /**
     * Page sent in the next request; load-more increments it, a successful response overwrites it
     * with the page the server returns, and a failure rolls an increment back.
     */
    private int mPage = 1;
    /**
     * True only until the first successful response has run, so the highlight and scroll to
     * mVideoId happen once per dialog.
     */
    private boolean showLocation = true;
    private String mVideoId;

    /**
     * The private constructors build the views first, and the fields are assigned afterwards; the
     * request that uses them starts only in show(). A starting page other than 1 makes the first
     * response go through addData onto the empty list.
     */
    public SelectVideoCatalogueDialog(@NonNull Context context,String classId,int page,String videoId) {
        this(context);
        mClassId =classId;
        mPage=page;
        mVideoId=videoId;
    }

    private SelectVideoCatalogueDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * The content view is set before configDialog and initView because both need the window and
     * the views it creates.
     */
    private SelectVideoCatalogueDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_bottom);
        setContentView(R.layout.dialog_select_video_catalogue);
        configDialog();
        initView();
    }


    /**
     * Stretches the dialog to the display width and pins it to the bottom edge; a tap outside
     * cancels it.
     */
    private void configDialog() {
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }
    private void initView(){
        etInput=findViewById(R.id.et_input);
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etInput.setSingleLine();
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action behaves like the search button: it takes the typed
                // title and reloads from page 1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchTitle=etInput.getText().toString();
                    refreshLayout.setEnableLoadMore(true);
                    mPage=1;
                    doSearch();
                }
                return false;
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input=etInput.getText().toString();
                if (TextUtils.isEmpty(input)){
                    ivClear.setVisibility(View.INVISIBLE);
                }else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        ivClose=findViewById(R.id.iv_close);
        tvSearch=findViewById(R.id.tv_search);
        ivClose.setOnClickListener(this::onClick);
        tvSearch.setOnClickListener(this::onClick);
        ivClear=findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this::onClick);
        llHistory=findViewById(R.id.ll_history);
        tvSchedule=findViewById(R.id.tv_schedule);
        llJump=findViewById(R.id.ll_jump);
        llJump.setOnClickListener(this::onClick);
        mRecyclerView = findViewById(R.id.recyclerView);
        mAdapter = new CourseCatalogueAdapter(R.layout.item_course_catalogue, new ArrayList<>());
        // The listener gets the tapped item, and the dialog closes whether or not a listener is
        // set.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            VideoInfo item=mAdapter.getData().get(position);
            if (selectVideoListener!=null){
                selectVideoListener.onSelect(item);
            }
            dismiss();
        });
        mRecyclerView.setAdapter(mAdapter);

        refreshLayout =findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request; onFailure undoes it.
                mPage++;
                doSearch();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.setEnableLoadMore(true);
                mPage=1;
                doSearch();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
           case R.id.iv_close:
               dismiss();
               break;
           case R.id.tv_search:
               mSearchTitle=etInput.getText().toString();
               refreshLayout.setEnableLoadMore(true);
               mPage=1;
               doSearch();
                break;
            // Clearing empties both the box and mSearchTitle, then reloads page 1 with no title
            // filter.
            case R.id.iv_clear:
                ivClear.setVisibility(View.INVISIBLE);
                etInput.setText("");
                mSearchTitle="";
                refreshLayout.setEnableLoadMore(true);
                mPage=1;
                doSearch();
                break;
                // The dialog closes first; a VideoInfo with only id, hour and title copied from
                // the last-learned record is sent, and nothing is sent when there is no record or
                // listener.
                case R.id.ll_jump:
                dismiss();
                if (selectVideoListener!=null&&videoLeanHistory!=null){
                    VideoInfo item=new VideoInfo();
                    item.id=videoLeanHistory.id;
                    item.hour=videoLeanHistory.hour;
                    item.title=videoLeanHistory.title;
                    selectVideoListener.onSelect(item);
                }
                break;



        }

    }

    /**
     * Sends the page as a string; the response is ignored once the dialog is no longer showing.
     */
    private void doSearch(){
        MoQuApiNew.getInstance().getCourseCatalogue(mPage+"", mClassId, mSearchTitle, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                if (!isShowing()) return;
                finishRefresh();
                VideoInfoList videoInfoList=result.getEntity(VideoInfoList.class);
                if (videoInfoList!=null && CollectionUtils.isNotEmpty(videoInfoList.list)){
                    // The current video is searched only in the page just returned, so index stays
                    // -1 when it lies on another page.
                    int index=-1;
                    if (showLocation){
                        mAdapter.setSelectId(mVideoId);
                        for (int i=0;i<videoInfoList.list.size();i++){
                            if (videoInfoList.list.get(i).id.equals(mVideoId)){
                                index=i;
                                break;
                            }
                        }
                    }
                    // The server's page number replaces the local one; page 1 replaces the list
                    // and any later page is appended.
                    mPage=videoInfoList.page;
                    if (mPage==1){
                        mAdapter.setNewData(videoInfoList.list);
                    }else {
                        mAdapter.addData(videoInfoList.list);
                    }
                    // Load-more is switched off when the returned page equals total, for example
                    // page 3 with total 3.
                    if (videoInfoList.page==videoInfoList.total){
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // The history row is shown only when the last-learned record has a non-empty
                    // title.
                    videoLeanHistory=videoInfoList.my;
                    if (videoLeanHistory!=null&&!TextUtils.isEmpty(videoLeanHistory.title)){
                        llHistory.setVisibility(View.VISIBLE);
                        tvSchedule.setText(videoLeanHistory.title);
                    }else {
                        llHistory.setVisibility(View.GONE);
                    }
                    if (showLocation&&index!=-1){
                        mRecyclerView.smoothScrollToPosition(index);
                    }
                }else {
                    // An empty or missing list on page 1 clears the items and shows an empty view;
                    // on a later page the list is left as it is.
                    if (mPage==1){
                        mAdapter.setNewData(new ArrayList<>());
                        EmptyView emptyView=new EmptyView(getContext());
                        emptyView.setMessage("暂无更多数据");
                        mAdapter.setEmptyView(emptyView);
                    }
                }
                showLocation=false;
            }

            @Override
            public void onFailure(Exception e) {
                // The rollback runs before the isShowing check, so the page counter is corrected
                // even after the dialog has closed.
                if (mPage > 1) mPage--;
                // Failures finish the refresh and load-more indicators.
                if (!isShowing()) return;
                finishRefresh();
            }
        });
    }

    /**
     * Both indicators are stopped because doSearch does not track whether a refresh or a load-more
     * started it.
     */
    private void finishRefresh(){
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

   private SelectVideoListener selectVideoListener;

    /**
     * Returns the dialog so the call can be chained before show().
     */
    public SelectVideoCatalogueDialog setSelectVideoListener(SelectVideoListener selectVideoListener) {
        this.selectVideoListener = selectVideoListener;
        return this;
    }

    /**
     * A show starts a request with the current page, search title and class while no data has loaded.
     */
    @Override
    public void show() {
        super.show();
        if (CollectionUtils.isEmpty(mAdapter.getData())){
            doSearch();
        }
    }

    public interface SelectVideoListener{
        void onSelect(VideoInfo item);
    }

}
