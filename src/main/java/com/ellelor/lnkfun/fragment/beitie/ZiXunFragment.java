/*
 * Lists the items of one category, loading pages from one of two endpoints chosen by type (1 or
 * 9). getInstance stores category and type in fields only. setUserVisibleHint reloads page 1 each
 * time the page becomes visible, and stopping at the bottom of the list loads the next page.
 * getNetData shows a progress dialog, picks suffx, fetches on a new thread and posts the result to
 * handler. There, message 0 replaces items and initData rebuilds the adapter and click listener,
 * while message 1 appends a page.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityZiXun;
import com.ellelor.lnkfun.adapter.beitie.ZiXunAdapter;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.zitie.yizi.Item;
import com.ellelor.lnkfun.entity.zitie.zixun.Category;
import com.ellelor.lnkfun.entity.zitie.zixun.ContentList;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表
 */

public class ZiXunFragment extends Fragment {
    private View view;
    private ListView listView;

    //================数据===========
    private Category category;
    /**
     * Shared with the adapter; it is changed only inside handler, on the main thread, so the
     * adapter never sees a half-filled list.
     */
    private List<Item> items = new ArrayList<>();
    private int page = 1;
    /**
     * Cleared when a load-more starts and set again only when that page is appended or on the next
     * visibility, so at most one load-more is pending.
     */
    private boolean canModify = true;
    /**
     * Endpoint path: "bookApi/showList" for type 1 and "masterApi/showList" for type 9; any other
     * type leaves the previous value in place.
     */
    private String suffx;
    /**
     * Picks the endpoint, the TID and adType extras on item taps, and is passed on as the "type"
     * extra.
     */
    private int type;
    private ZiXunAdapter adapter;
    public static final int TYPE = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zixun, null);
        listView = (ListView) view.findViewById(R.id.zixun_listview);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE://空闲
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1 && canModify) {
                            page++;
                            canModify = false;
                            getNetData(false);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {//滚动

            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            page = 1;
            canModify = true;
            getNetData(true);
        }
    }

    private void getNetData(final boolean where) {
        // Without category no request is made and no dialog shown; getInstance keeps category only
        // in a field, so a fragment the framework recreates with its default constructor has none.
        if (category != null) {
            // Shown for both fresh loads and load-more; every handler branch closes it, initData
            // doing so for message 0.
            ProcessDialogUtils.showProcessDialog(getActivity());
            switch (type) {
                case 1:
                    suffx = "bookApi/showList";
                    break;
                case 9:
                    suffx = "masterApi/showList";
                    break;
                default:
                    break;
            }
            new Thread() {
                @Override
                public void run() {
                    // page is read when the thread runs, after the scroll listener has already
                    // increased it for load-more.
                    HttpUtil.getResponseString(HttpUtil.getZiXunListNVP(page, category.getId()), "http://api.app.example/" + suffx, new HttpUtil.HttpListener() {
                        @Override
                        public void successful(String result) {
                            LogUtil.i("" + result);
                            Gson gson = new Gson();
                            EntityBean<ContentList> bean = gson.fromJson(result, new TypeToken<EntityBean<ContentList>>() {
                            }.getType());
                            if (bean.isFlag()) {
                                if (where) {
                                    // A fresh load passes the page through the message so the
                                    // clear-and-fill of items happens on the main thread.
                                    // Load-more also appends on the main thread.
                                    handler.sendMessage(handler.obtainMessage(0, bean.getData().getList()));
                                } else {
                                    handler.sendMessage(handler.obtainMessage(1, bean.getData().getList()));
                                }
                            } else {
                                handler.sendMessage(handler.obtainMessage(30, bean.getMsg()));
                            }
                        }

                        @Override
                        public void failure(String result) {
                            handler.sendMessage(handler.obtainMessage(20, result));
                        }
                    });
                }
            }.start();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //获取新数据
                    // The clear and refill happen together on the main thread, so the adapter
                    // never draws an emptied list between them.
                    List<Item> newItems = (List<Item>) msg.obj;
                    items.clear();
                    items.addAll(newItems);
                    initData();
                    break;
                case 1: //加载更多
                    items.addAll((List<Item>) msg.obj);
                    adapter.notifyDataSetChanged();
                    ProcessDialogUtils.closeProgressDilog();
                    canModify = true;
                    break;
                case 20:
                case 30:
                    ProcessDialogUtils.closeProgressDilog();
                    Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void initData() {
        // A new adapter is built for each fresh load, over the same items list that message 1
        // later appends to.
        adapter = new ZiXunAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActivityZiXun.class);
                // This list has no header, so position indexes items directly.
                intent.putExtra("url", items.get(position).getMessage_url());
                intent.putExtra("CID", category.getId());
                // Type 1 gives "book_consult"; any other type, 9 included, gives "masterpieces".
                if (type == 1) {
                    intent.putExtra("TID", "book_consult");
                    intent.putExtra("adType", "book_consult");
                } else {
                    intent.putExtra("TID", "masterpieces");
                    intent.putExtra("adType", "masterpieces");
                }
                intent.putExtra("type", type);
                intent.putExtra("title", category.getTitle());
                startActivity(intent);
            }
        });
        ProcessDialogUtils.closeProgressDilog();
    }

    /**
     * category and type are held only in fields, not in the arguments, so they are lost if the
     * framework recreates the fragment.
     */
    public static ZiXunFragment getInstance(Category category, int type) {
        ZiXunFragment ziXunFragment = new ZiXunFragment();
        ziXunFragment.category = category;
        ziXunFragment.type = type;
        return ziXunFragment;
    }
}
