/*
 * Shows a paged list of a user's fans. When the fragment is opened with the home source, the list
 * can be filtered by a search word. onCreateView builds the views and picks the mode from the src
 * argument. onActivityCreated reads the uid argument, creates the main-thread Handler and loads
 * page 1. loadData runs the API call on a new thread, and its callback posts the results as
 * messages that the Handler applies to mDatas, the adapter and the title. Search, clear and
 * scroll-to-bottom all go through loadData, which reads the shared state mCurrPage, mSearchWords
 * and src from the worker thread.
 */
package com.ellelor.lnkfun.fragment.zhanghu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.adapter.zhanghu.FansListAdapter;
import com.ellelor.lnkfun.api.ApiEngine;
import com.ellelor.lnkfun.api.CustomException;
import com.ellelor.lnkfun.api.entity.GetFansResponse;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyFans extends Fragment {

    /**
     * Both values are read with getInt on getArguments(), so the fragment needs an arguments
     * Bundle.
     */
    public static final String BUNDLE_KEY_UID = "uid";
    public static final String BUNDLE_KEY_SRC = "src";

    /**
     * These are the two source modes. Only SRC_HOME (0x0101) turns on the search row and sends
     * flag 1 to the API. A missing src argument falls back to SRC_PERSONAL_PAGE.
     */
    public static final int SRC_HOME = 0x0101;
    public static final int SRC_PERSONAL_PAGE = SRC_HOME + 1;

    private int src;

    private EditText mSearchViewEt;
    private ImageView mSearchBtn;
    private TextView mTitleTv;
    private int uid;
    private String mTitle;
    private ListView mListView;
    private FansListAdapter mAdapter;
    private ArrayList<GetFansResponse.DataBean> mDatas = new ArrayList<>();
    /**
     * Holds the last page that returned rows. Only a non-empty response advances it, so loadMore
     * keeps asking for mCurrPage + 1 until that page returns rows.
     */
    private int mCurrPage = 1;
    private String mSearchWords;
    private ImageView mClearSearchWordsBtn;
    private Handler mHandler;
    private InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_fans, container, false);
        PhoneUtil.setTranslucentStatus(getActivity());
        PhoneUtil.setTitleBar((RelativeLayout) view.findViewById(R.id.rl_titleBar), getActivity());
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitleTv = (TextView)view.findViewById(R.id.tv_title);
        src = getArguments().getInt(BUNDLE_KEY_SRC, SRC_PERSONAL_PAGE);
        if(src == SRC_HOME ){
            mTitle = "我的粉丝";
            mTitleTv.setText(mTitle);
            mSearchViewEt = (EditText)view.findViewById(R.id.et_search_input);
            mSearchViewEt.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the ENTER key-down is handled and consumed. The matching key-up and
                    // every other key return false and reach the EditText. A word that is blank
                    // after trim shows a toast and does not search.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        String word = mSearchViewEt.getText()
                                .toString().trim();
                        if (TextUtils.isEmpty(word)) {
                            Toast.makeText(getActivity(), "请输入搜索内容",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Uses a local InputMethodManager rather than the imm field.
                            InputMethodManager imm = (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity()
                                            .getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            search(word);
                        }
                        return true;
                    }
                    return false;
                }
            });
            imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            mSearchBtn = (ImageView)view.findViewById(R.id.iv_search_btn);
            mSearchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mSearchViewEt
                                        .getWindowToken(),
                                0);
                    }
                    // Unlike ENTER, the button takes the untrimmed text and searches even when it
                    // is empty. An empty box restarts the unfiltered list from page 1.
                    mSearchWords = mSearchViewEt.getText().toString();
                    mCurrPage = 1;
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    loadData(mCurrPage);
                }
            });
            mClearSearchWordsBtn = (ImageView)view.findViewById(R.id.iv_search_clear);
            mClearSearchWordsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mSearchViewEt
                                        .getWindowToken(),
                                0);
                    }
                    String input = mSearchViewEt.getText().toString();
                    // Clearing an already empty box only hides the keyboard. Otherwise the filter
                    // is emptied and page 1 is reloaded.
                    if (!TextUtils.isEmpty(input)) {
                        mSearchViewEt.setText("");
                        mSearchWords = "";
                        mCurrPage = 1;
                        mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                        loadData(mCurrPage);
                    }
                }
            });
        }else{
            mTitle = "Ta的粉丝";
            mTitleTv.setText(mTitle);
            // In this mode the search views, the imm field and the search listeners are never set
            // up.
            view.findViewById(R.id.rl_search).setVisibility(View.GONE);
        }
        mListView = (ListView)view.findViewById(R.id.mytiezi_listview);
        // The empty view is shown whenever the adapter has no rows, including while page 1 is
        // loading after a clear.
        mListView.setEmptyView(view.findViewById(R.id.tv_empty));
        mAdapter = new FansListAdapter(mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Loading more starts only when scrolling stops with the last row visible.
                    // mDatas.size() - 1 is that row's position, so 20 rows need position 19 on
                    // screen.
                    if (mListView.getLastVisiblePosition() == (mDatas.size() - 1)) {
                        loadMore();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(),DaRenActivity.class);
                i.putExtra("uid", mDatas.get(position).getUid());
                i.putExtra("headImg", mDatas.get(position).getHead_img());
                i.putExtra("userName", mDatas.get(position).getUser_name());
                startActivity(i);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // -1 is the default for a missing uid. The activity is then closed before any handler or
        // request exists, so nothing loads.
        uid = getArguments().getInt(BUNDLE_KEY_UID, -1);
        if (uid == -1) {
            Toast.makeText(getActivity(), "数据请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
        // Starts unfiltered. Search and clear replace this word later, and the worker thread reads
        // it when it builds the request.
        mSearchWords = "";
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A message that reaches a handler which is no longer the current one is ignored,
                // for example after onDestroy has set the field to null.
                if (mHandler != this) {
                    return;
                }
                switch (msg.what) {
                    case MSG_UPDATE_LISTVIEW:
                        // Rows are appended, so a page-1 load depends on loadData having cleared
                        // mDatas first.
                        mDatas.addAll((List<GetFansResponse.DataBean>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                        ProcessDialogUtils.closeProgressDilog();
                        break;
                    case MSG_NOTIFY_RQUEST_ERROR:
                        // Restores the title without a count.
                        mTitleTv.setText(mTitle);
                        ProcessDialogUtils.closeProgressDilog();
                        // Failures send empty text, which closes the dialog without a toast.
                        if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                            Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case MSG_UPDATE_TOTAL_NUM:
                        // Page 1's total is added after the title: a total of 12 shows the title
                        // followed by (12).
                        mTitleTv.setText(mTitle+"(" + msg.arg1 + ")");
                        break;
                    default:
                        break;
                }
            }
        };
        loadData(mCurrPage);
    }

    @Override
    public void onDestroy() {
        // Drops pending messages so no callback touches views after destruction; callbacks
        // arriving later find mHandler null and send nothing.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Message codes for the handler: 0x101 carries rows, 0x102 error text and 0x103 the total
     * count.
     */
    private static final int MSG_UPDATE_LISTVIEW = 0x101;
    private static final int MSG_NOTIFY_RQUEST_ERROR = MSG_UPDATE_LISTVIEW + 1;
    private static final int MSG_UPDATE_TOTAL_NUM = MSG_NOTIFY_RQUEST_ERROR + 1;

    private void loadData(final int page) {
        ProcessDialogUtils.showProcessDialog(getActivity());
        // Page 1 means a fresh list, so old rows are cleared on the main thread before the request
        // starts. Later pages append.
        if (page == 1) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        new Thread() {
            @Override
            public void run() {
                ApiEngine api = ApiEngine.getInstance();
                // The request runs on a new thread, and src picks the flag: 1 for SRC_HOME,
                // otherwise 0. The callback changes no view or list itself and only posts messages
                // to the handler.
                api.getFansList(uid, mSearchWords, page,src == SRC_HOME?1:0, new ApiEngine.IDataCallback<GetFansResponse>() {
                    @Override
                    public void onSuccess(GetFansResponse response) {
                        // The field is read once into a local, so onDestroy cannot null it between
                        // the check and the sends.
                        final Handler handler = mHandler;
                        if (handler == null) {
                            return;
                        }
                        List<GetFansResponse.DataBean> data = response.getData();
                        if (data != null && data.size() != 0) {
                            // mCurrPage moves only when rows arrive. If page 2 succeeds and page 3
                            // comes back empty, mCurrPage stays 2 and the next loadMore asks for 3
                            // again.
                            mCurrPage = page;
                            if (page == 1) {
                                // arg1 carries the total. The count message is queued before the
                                // rows, so the title updates first.
                                handler.sendMessage(handler.obtainMessage(MSG_UPDATE_TOTAL_NUM, response.getTotle(), 0));
                            }
                            // The rows are handed to the main thread, which adds them to mDatas
                            // and notifies the adapter.
                            handler.sendMessage(handler.obtainMessage(MSG_UPDATE_LISTVIEW, data));
                        } else {
                            // With no rows, page 1 reports that there are no fans and later pages
                            // report the end of the list. Both go through the error message, which
                            // also closes the dialog and resets the title.
                            if (page == 1) {
                                handler.sendMessage(handler.obtainMessage(MSG_NOTIFY_RQUEST_ERROR, "暂无粉丝"));
                            } else {
                                handler.sendMessage(handler.obtainMessage(MSG_NOTIFY_RQUEST_ERROR, "没有更多粉丝了"));
                            }
                        }
                    }

                    @Override
                    public void onFail(CustomException e) {
                        final Handler handler = mHandler;
                        if (handler == null) {
                            return;
                        }
                        // Empty text means the dialog closes and the title resets, but no toast
                        // appears.
                        handler.sendMessage(handler.obtainMessage(MSG_NOTIFY_RQUEST_ERROR, ""));
                    }
                });
            }
        }.start();
    }
    
    private void loadMore() {
        // Asks for the page after the last one that returned rows.
        loadData((mCurrPage + 1));
    }

    public static final int PAGE_INDEX=100;

    private void search(String inputWords) {
        // Restarts at page 1 with the new word, and loadData clears the old rows because the page
        // is 1.
        mCurrPage = 1;
        mSearchWords = inputWords;
        loadData(mCurrPage);
    }
}
