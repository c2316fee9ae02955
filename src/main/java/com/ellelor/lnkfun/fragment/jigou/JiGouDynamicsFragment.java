/*
 * Shows a paged list of dynamics items, optionally topped by a banner gallery, and opens a detail
 * screen for a tapped item. Pages are fetched through ApiEngine from a new thread. Each reply
 * becomes a message for mHandler, which closes the progress dialog and then refreshes the adapter
 * or shows a toast. mData is shared between the reply callbacks and the adapter, and mCurrPage
 * records the last page that was appended. Page 1 is requested whenever the fragment becomes
 * visible, and the next page is requested when scrolling stops at the bottom.
 */
package com.ellelor.lnkfun.fragment.jigou;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.jigou.ActivityDynamicDetail;
import com.ellelor.lnkfun.adapter.jigou.JiGouDynamicsAdapter;
import com.ellelor.lnkfun.api.ApiEngine;
import com.ellelor.lnkfun.api.CustomException;
import com.ellelor.lnkfun.api.entity.GetDynamicsResponse;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.SlideShowView;

import java.util.ArrayList;
import java.util.List;

public class JiGouDynamicsFragment extends Fragment {

    private ListView mListView;
    private JiGouDynamicsAdapter mAdapter;
    /**
     * Set through newInstance or setBannerData; onCreateView reads it only while building the
     * view, so a change made afterwards does not add the gallery.
     */
    private List<Banner> mBannerData;
    private SlideShowView mGalleryView;

    private List<GetDynamicsResponse.DataBean> mData = new ArrayList<>();

    /**
     * Last page whose items were appended; it starts at 1 and is reset to 1 when page 1 comes back
     * empty.
     */
    private int mCurrPage = 1;

    private static final int MSG_REFRESH_LIST = 257;
    private static final int MSG_EMPTY_LIST = 258;
    private static final int MSG_ERROR = 259;

    /**
     * Bound to the looper of the thread that builds the fragment, so the adapter refreshes and
     * toasts in handleMessage run there; onDestroy nulls it so late replies stop posting.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_LIST:
                    ProcessDialogUtils.closeProgressDilog();
                    mAdapter.notifyDataSetChanged();
                    break;

                case MSG_EMPTY_LIST:
                case MSG_ERROR:
                    ProcessDialogUtils.closeProgressDilog();
                    // The toast needs a context, so it is skipped once the fragment is detached;
                    // msg.obj is cast to String, which is what requestData sends.
                    if(getActivity()!=null) {
                        Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_jigou_dynamics_list, container, false);
        mListView = (ListView) v.findViewById(R.id.lv);

        // The gallery header is added only for a non-empty banner list, so the header count is
        // either 0 or 1.
        if (mBannerData != null && mBannerData.size() != 0) {
            /*mListView中添加一个头view, viewpager画廊*/
            mGalleryView = new SlideShowView(getActivity());
            // Height is scaled from 180 units of a 640-unit screen height, e.g. screen_h 1280
            // gives 360 pixels; multiplying before dividing keeps the integer result from losing
            // precision.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 180 * Constants.screen_h/640);
            mGalleryView.setLayoutParams(params);
            mGalleryView.setImageData(mBannerData);
            // Added as non-selectable, so taps on the gallery do not reach the item click
            // listener.
            mListView.addHeaderView(mGalleryView, null, false);
        }

        mAdapter = new JiGouDynamicsAdapter(mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActivityDynamicDetail.class);
                // ListView positions count header rows, so the header count is subtracted: with
                // the gallery shown, position 1 maps to mData index 0.
                GetDynamicsResponse.DataBean item = mData.get(position-mListView.getHeaderViewsCount());
                intent.putExtra("url", item.getUrl());
                intent.putExtra("id", item.getJg_id());
                intent.putExtra("did", item.getId()+"");
                intent.putExtra("jg_name", item.getJg_name());
                startActivity(intent);
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    default:
                        break;
                }

                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles clicks.
                return false;
            }
        });

        //滑动加载分页
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Loads more only when scrolling settles with the last row in view and the
                    // first row out of view, so a list short enough to show its top and bottom
                    // together never asks for page 2.
                    if (view.getLastVisiblePosition() == mListView.getCount() - 1 && view.getFirstVisiblePosition() != 0) {
                        requestData(mCurrPage + 1);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        return v;
    }

    private boolean isFirst = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every switch to visible, not just the first, so each time the list reloads from
        // page 1 and replaces its contents.
        if (isVisibleToUser) requestData(1);
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Dropping queued messages keeps handleMessage from touching the adapter or views
            // after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    public void requestData(final int page){
        // The dialog is closed later by mHandler when a refresh, empty or error message arrives.
        ProcessDialogUtils.showProcessDialog(getActivity());
        new Thread(){
            @Override
            public void run() {
                // The callbacks hand results to mHandler through messages, so adapter refreshes
                // and toasts happen on its thread.
                ApiEngine.getInstance().getDynamics(page, new ApiEngine.IDataCallback<List<GetDynamicsResponse.DataBean>>() {
                    @Override
                    public void onSuccess(List<GetDynamicsResponse.DataBean> response) {
                        // the fragment may already be destroyed when the request returns
                        if (mHandler == null) return;
                        if (response != null && response.size() != 0){
                            // The bottom can be reached again before a page comes back, so a later
                            // page that an earlier reply already appended is dropped.
                            if (page > 1 && page <= mCurrPage) return;
                            mCurrPage = page;
                            // Page 1 replaces the list; any later page is appended after the items
                            // already there.
                            if (page == 1) mData.clear();
                            mData.addAll(response);
                            mHandler.sendEmptyMessage(MSG_REFRESH_LIST);
                        }else {
                            String msg = "";
                            if (page == 1){
                                msg = "暂无动态";
                                // An empty first page clears the list and refreshes it before the
                                // toast message, so earlier items do not stay on screen.
                                mCurrPage = 1;
                                mData.clear();
                                mHandler.sendEmptyMessage(MSG_REFRESH_LIST);
                            }else {
                                msg = "暂无更多动态";
                            }
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_EMPTY_LIST, msg));
                        }
                    }

                    @Override
                    public void onFail(CustomException e) {
                        if (mHandler == null) return;
                        String msg = e.getServerMsg();
                        // Prefers the server's message and falls back to the exception's own text
                        // when that is null or empty.
                        msg = TextUtils.isEmpty(msg)?e.getErrMsg():msg;
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_ERROR, msg));
                    }
                });
            }
        }.start();
    }

    /**
     * Banners are handed over before the view is built so that onCreateView can create the gallery
     * from them.
     */
    public static JiGouDynamicsFragment newInstance(List<Banner> datas) {
        JiGouDynamicsFragment fragment = new JiGouDynamicsFragment();
        fragment.setBannerData(datas);
        return fragment;
    }

    public void setBannerData(List<Banner> data){
        mBannerData = data;
    }
}
