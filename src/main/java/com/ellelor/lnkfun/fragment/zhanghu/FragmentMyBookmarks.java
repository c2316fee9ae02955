/*
 * Shows one of two lists for the logged-in user, picked by whether titleStr is empty: paged
 * bookmarks, or the user's 集字 (set-word) records. Each network call runs on a new thread through
 * HttpUtil and parses the JSON with Gson. The parsed result goes to the handler as a message code,
 * and the handler updates the list on the main thread. Swipe-to-delete and the title-bar delete
 * icon set mids, positions and deleteAll, which the handler's delete-result case then reads. The
 * item click stores index for the case that opens a bookmark, and page and canModify coordinate
 * load-more. The fragment registers with EventBus in onCreateView and unregisters in
 * onDestroyView, and a ReSaveJZEvent reloads the list.
 */
package com.ellelor.lnkfun.fragment.zhanghu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityShowJZ;
import com.ellelor.lnkfun.activity.betite.ActivityZhiTie;
import com.ellelor.lnkfun.adapter.zhanghu.MyBookmarksListViewAdapter;
import com.ellelor.lnkfun.adapter.zhanghu.MyMessageAdapter;
import com.ellelor.lnkfun.entity.ListBean;
import com.ellelor.lnkfun.entity.zhanghu.bookmark.Bookmark;
import com.ellelor.lnkfun.entity.zhanghu.jizi.MJZData;
import com.ellelor.lnkfun.entity.zhanghu.login.ReplyBean;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容：我的书签列表
 */
public class FragmentMyBookmarks extends Fragment implements View.OnClickListener {

    /**
     * Empty or null selects bookmark mode and non-empty selects set-word mode. It is held only in
     * this field, so it is set only when the one-argument constructor is called directly.
     */
    private String titleStr;
    private View view;
    private TextView title;
    private RelativeLayout liner;
    private ImageView back;
    private ImageView delete;
    private SwipeMenuListView menuListView;
    private RelativeLayout bottomBar;
    /**
     * Width in pixels of the swipe delete button: 70dp in bookmark mode, 50dp in set-word mode.
     */
    private int itemMenuW;
    /**
     * Row of the last tapped bookmark, saved at click time and read by message -1 once the images
     * arrive.
     */
    private int index;
    /**
     * Comma-separated MIDs sent to the bookmark delete endpoint: one MID for a swipe delete, all
     * loaded MIDs for delete-all.
     */
    private String mids;
    private MyBookmarksListViewAdapter adapter;
    private MyMessageAdapter jzAdapter;
    private List<Bookmark> bookmarks = new ArrayList<>();
    /**
     * List indices of the bookmarks being deleted, read and then cleared by message 1.
     */
    private List<Integer> positions = new ArrayList<>();
    /**
     * Stays null until a set-word list loads. The worker thread assigns it before sending message
     * 3, and the delete-icon handler checks it for null.
     */
    private List<MJZData> mjzDatas;
    /**
     * Reloaded by every checkLogin call; the request threads read its uid.
     */
    private User user;

    /**
     * 1-based bookmark page number, incremented by the scroll listener before each load-more
     * request.
     */
    private int page = 1;
    private RelativeLayout relativeLayout;
    private int uid;
    /**
     * Set in onDestroyView so that handler messages arriving after the view is gone are ignored;
     * cleared again in onResume.
     */
    private boolean isExit = false;
    /**
     * Tells message 1 whether to clear the whole bookmark list or remove only the rows in
     * positions.
     */
    private boolean deleteAll = false;
    /**
     * Blocks another load-more while one is in flight. Only onCreateView and message 2 set it back
     * to true, so after an empty or failed next page, scrolling requests nothing more.
     */
    private boolean canModify = true;// 是否可以修改

    /**
     * Leaves titleStr null, so this instance shows bookmarks.
     */
    public FragmentMyBookmarks() {

    }

    /**
     * Lint warns about a fragment constructor that takes arguments; a fragment rebuilt through the
     * no-argument constructor falls back to bookmark mode.
     */
    @SuppressLint("ValidFragment")
    public FragmentMyBookmarks(String titleStr) {
        this.titleStr = titleStr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared fragment_cache layout is reused, and initView sets its title, list and bottom
        // bar for this screen.
        view = inflater.inflate(R.layout.fragment_cache, null);
        PhoneUtil.setTranslucentStatus(getActivity());
        relativeLayout = (RelativeLayout) view.findViewById(R.id.mycache_titleBar);
        PhoneUtil.setTitleBar(relativeLayout, getActivity());
        // Required for onEventMainThread to receive events; paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);

        initView();

        checkLogin();
        // Start again from the first page with load-more enabled whenever the view is recreated;
        // flag true makes the result replace the list.
        page = 1;
        canModify = true;
        getNetData(true);

        return view;
    }

    private void initView() {
        back = (ImageView) view.findViewById(R.id.mycache_back);
        delete = (ImageView) view.findViewById(R.id.mycache_delete);
        back.setOnClickListener(this);
        delete.setOnClickListener(this);

        title = (TextView) view.findViewById(R.id.mycache_title);

        liner = (RelativeLayout) view.findViewById(R.id.mycache_liner);
        // Setting the height to zero collapses liner so it takes no space in the title area.
        RelativeLayout.LayoutParams linerLayout = (RelativeLayout.LayoutParams) liner.getLayoutParams();
        linerLayout.height = 0;
        liner.setLayoutParams(linerLayout);

        // The same test on titleStr picks the mode throughout the class, here for the title text
        // and the swipe button width.
        if (TextUtils.isEmpty(titleStr)) {
            title.setText("我的书签");
            itemMenuW = dp2px(70, getActivity());
        } else {
            title.setText("我的集字");
            itemMenuW = dp2px(50, getActivity());
        }

        menuListView = (SwipeMenuListView) view.findViewById(R.id.mycache_listview);
        bottomBar = (RelativeLayout) view.findViewById(R.id.mycache_bottom);
        // The bottom bar stays hidden, so deleting is done only through the swipe menu or the
        // title delete icon.
        bottomBar.setVisibility(View.GONE);

        // Called for each row's menu; it adds a single red "删除" item, itemMenuW pixels wide.
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem menuItem = new SwipeMenuItem(getActivity());
                menuItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
                menuItem.setWidth(itemMenuW);

                menuItem.setTitle("删除");

                menuItem.setTitleColor(Color.WHITE);
                menuItem.setTitleSize(18);
                menu.addMenuItem(menuItem);

            }
        };

        // set creator
        menuListView.setMenuCreator(menuCreator);

        // The menu holds a single item, so any click means delete. The index parameter here hides
        // the field of the same name.
        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                if (TextUtils.isEmpty(titleStr)) {
                    // Swipe delete of one bookmark: mids holds only its MID, deleteAll is false,
                    // and positions holds only this row, which message 1 removes.
                    mids = bookmarks.get(position).getMID() + "";
                    deleteAll = false;
                    positions.clear();
                    positions.add(position);
                    delete();
                } else {
                    // Flag false sends this record's id alone; the position comes back in message
                    // 4's arg1 so that row can be removed.
                    deleteJZ(false, mjzDatas.get(position).getId(), position);
                }

                // Returning false lets SwipeMenuListView close the open menu after the click.
                return false;
            }
        });

        menuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Load-more fires when scrolling stops with the last row visible, no page
                        // is in flight, and the fragment is in bookmark mode; the set-word list is
                        // fetched whole.
                        if (menuListView.getLastVisiblePosition() == (menuListView.getCount() - 1) && canModify && TextUtils.isEmpty(titleStr)) {
                            page++;
                            canModify = false;
                            getNetData(false);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


    }

    /**
     * Requires mids, positions and deleteAll to be set first. On success it sends message 1 with
     * the server text; a refusal flag sends 30 and a transport failure sends 20.
     */
    private void delete() {
        if (checkLogin()) {
            ProcessDialogUtils.showProcessDialog(getActivity());

            new Thread() {
                @Override
                public void run() {
                    HttpUtil.getResponseString(HttpUtil.getDeleteBMNVP2(user.getUid(), mids), "http://api.brushapp.example/accountApi/delBookmarkByUid/", new HttpUtil.HttpListener() {
                        @Override
                        public void successful(String result) {
                            ReplyBean reply = new Gson().fromJson(result, ReplyBean.class);
                            if (reply.isFlag()) {
                                handler.sendMessage(handler.obtainMessage(1, reply.getMsg()));
                            } else {
                                handler.sendMessage(handler.obtainMessage(30, reply.getMsg()));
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

    /**
     * Bookmark mode, flag true: the page's data goes out as message 0 even when empty, so the list
     * is replaced. Flag false: a non-empty page goes out as 2 and is appended, and an empty page
     * brings a "没有更多内容啦" toast. For example, on page 1 a scroll to the end sets page to 2 and
     * canModify to false, and ten returned items are appended by message 2. Set-word mode ignores
     * flag and page and loads the full list. Nothing is requested if checkLogin fails.
     */
    private void getNetData(final boolean flag) {
        if (checkLogin()) {
            ProcessDialogUtils.showProcessDialog(getActivity());
            if (TextUtils.isEmpty(titleStr)) {
                new Thread() {
                    @Override
                    public void run() {
                        HttpUtil.getResponseString(HttpUtil.getBookmarkNVP(user.getUid(), page), "http://api.brushapp.example/accountApi/getBookmarkByUid", new HttpUtil.HttpListener() {
                            @Override
                            public void successful(String result) {
                                ListBean<Bookmark> lb = new Gson().fromJson(result, new TypeToken<ListBean<Bookmark>>() {
                                }.getType());
                                if (lb.isFlag()) {
                                    if (flag) {
                                        handler.sendMessage(handler.obtainMessage(0, lb.getData()));
                                    } else {
                                        if (lb.getData() != null && lb.getData().size() > 0) {
                                            handler.sendMessage(handler.obtainMessage(2, lb.getData()));
                                        } else {
                                            handler.sendMessage(handler.obtainMessage(30, "没有更多内容啦"));
                                        }
                                    }
                                } else {
                                    handler.sendMessage(handler.obtainMessage(30, lb.getMsg()));
                                }
                            }

                            @Override
                            public void failure(String result) {
                                handler.sendMessage(handler.obtainMessage(20, result));
                            }
                        });
                    }
                }.start();
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        HttpUtil.getResponseString(HttpUtil.getMyTieZi(user.getUid()), "http://api.brushapp.example/setwordApi/wordList", new HttpUtil.HttpListener() {
                            @Override
                            public void successful(String result) {
                                Log.e("successful: ", result);
                                ListBean<MJZData> lb = new Gson().fromJson(result, new TypeToken<ListBean<MJZData>>() {
                                }.getType());
                                if (lb.isFlag()) {
                                    // Assigned on the worker thread before the empty message 3;
                                    // the handler reads the field rather than msg.obj.
                                    mjzDatas = lb.getData();
                                    handler.sendEmptyMessage(3);
                                } else {
                                    handler.sendMessage(handler.obtainMessage(30, lb.getMsg()));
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
    }

    /**
     * Message codes: 0 first bookmark page, 1 bookmarks deleted, 2 next page, 3 set-word list, 4
     * set-word deleted, -1 open a bookmark's images, 20 transport failure, 30 server refusal or
     * notice. Each code closes the progress dialog that its request opened.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Guards against touching views or getActivity after onDestroyView.
            if (!isExit) {
                switch (msg.what) {
                    case 0:
                        // Replaces the list contents and binds a new adapter and click listener,
                        // so a reload starts with fresh state.
                        bookmarks.clear();
                        bookmarks.addAll((List<Bookmark>) msg.obj);
                        if (bookmarks == null || bookmarks.size() <= 0) {
                            Toast.makeText(getActivity(), "书签列表为空", Toast.LENGTH_SHORT).show();
                        }
                        adapter = new MyBookmarksListViewAdapter(getActivity(), bookmarks);
                        menuListView.setAdapter(adapter);
                        // 每个条目的点击事件
                        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                ProcessDialogUtils.showProcessDialog(getActivity());

                                index = position;

                                final String url = "http://api.brushapp.example/worksApi/getBeitieByBid/book=1&bid=" + bookmarks.get(position).getBID();
                                new Thread() {
                                    @Override
                                    public void run() {
                                        HttpUtil.getResponseString(null, url, new HttpUtil.HttpListener() {
                                            @Override
                                            public void successful(String result) {
                                                LogUtil.d(result);
                                                ListBean<BeiTie> listBean = new Gson().fromJson(result, new TypeToken<ListBean<BeiTie>>() {
                                                }.getType());
                                                if (listBean.isFlag()) {
                                                    // Needs a non-null first entry with a non-null
                                                    // figure list. Its position goes out as both arg1
                                                    // and arg2, with the figure list as obj.
                                                    if (listBean.getData().size() > 0 && listBean.getData().get(0) != null && listBean.getData().get(0).getFigure() != null) {
                                                        int position = listBean.getData().get(0).getPosition();
                                                        handler.sendMessage(handler.obtainMessage(-1, position, position, listBean.getData().get(0).getFigure()));
                                                    } else {
                                                        handler.sendMessage(handler.obtainMessage(30, "数据获取失败"));
                                                    }
                                                } else {
                                                    handler.sendMessage(handler.obtainMessage(30, "数据获取失败"));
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
                        });
                        ProcessDialogUtils.closeProgressDilog();
                        break;
                    case 1:
                        // A swipe delete puts exactly one row in positions. Delete-all skips the
                        // loop and clears the list.
                        if (deleteAll) {
                            bookmarks.clear();
                        } else {
                            for (int i = 0; i < positions.size(); i++) {
                                bookmarks.remove(bookmarks.get(positions.get(i)));
                            }
                        }
                        positions.clear();
                        // adapter exists here because a bookmark can only be chosen for deletion
                        // after message 0 has bound one.
                        adapter.notifyDataSetChanged();
                        ProcessDialogUtils.closeProgressDilog();
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // Appends to the same list the adapter already holds, so a change
                        // notification is enough.
                        bookmarks.addAll((List<Bookmark>) msg.obj);
                        adapter.notifyDataSetChanged();
                        ProcessDialogUtils.closeProgressDilog();
                        canModify = true;
                        break;
                    case 3:
                        // An empty or null list shows a toast and leaves the previous adapter in
                        // place.
                        if (mjzDatas != null && mjzDatas.size() > 0) {
                            jzAdapter = new MyMessageAdapter(false, null, mjzDatas);
                            menuListView.setAdapter(jzAdapter);
                            menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // getHow() equal to 1 means landscape; the viewer also gets
                                    // the record's id, name and an edit URL built from the id.
                                    boolean isLandscape = 1 == mjzDatas.get(position).getHow();
                                    Intent intent = new Intent(getActivity(), ActivityShowJZ.class);
                                    intent.putExtra("line", mjzDatas.get(position).getCols());
                                    intent.putExtra("column", mjzDatas.get(position).getLine());
                                    intent.putExtra("isLandscape", isLandscape);
                                    intent.putExtra("id", mjzDatas.get(position).getId());
                                    intent.putExtra("title", mjzDatas.get(position).getName());
                                    intent.putExtra("url", "http://api.brushapp.example/setwordnewApi/wordeditnew&id=" + mjzDatas.get(position).getId());
                                    startActivity(intent);
                                }
                            });
                            ProcessDialogUtils.closeProgressDilog();
                        } else {
                            ProcessDialogUtils.closeProgressDilog();
                            Toast.makeText(getActivity(), "集字列表为空", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:
                        // arg1 is -1 for delete-all, which clears the list. Otherwise the row is
                        // removed by index, since the int arg1 selects remove(int). For example, a
                        // swipe on row 2 gives arg1 2, which removes row 2.
                        if (msg.arg1 < 0) {
                            mjzDatas.clear();
                        } else {
                            mjzDatas.remove(msg.arg1);
                        }
                        jzAdapter.notifyDataSetChanged();
                        ProcessDialogUtils.closeProgressDilog();
                        break;
                    case -1:
                        ProcessDialogUtils.closeProgressDilog();
                        // Reads index saved at click time. The title is the third "->" segment, or
                        // "书签" with fewer segments; for example "A->B->C" gives "C".
                        Bookmark bookmark = bookmarks.get(index);
                        int type = bookmark.getType();
                        ArrayList<String> urls = (ArrayList<String>) msg.obj;
                        Intent intent = new Intent(getActivity(), ActivityZhiTie.class);
                        intent.putExtra("type", 1);
                        String[] split = bookmark.getTitle().split("->");
                        intent.putExtra("title", split.length >= 3 ? split[2] : "书签");
                        intent.putExtra("BMType", type);
                        intent.putExtra("TID", "beitie");
                        intent.putExtra("CID", bookmark.getCID() + "");
                        // arg1 is the position the server returned, passed on as the starting
                        // position in the viewer.
                        intent.putExtra("position", msg.arg1);
                        intent.putStringArrayListExtra("urls", urls);
                        startActivity(intent);
                        break;
                    // Both codes carry display text in obj: the failure text for 20, the server
                    // message or a local notice for 30.
                    case 20:
                    case 30:
                        ProcessDialogUtils.closeProgressDilog();
                        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isExit = false;
    }

    /**
     * Scales by display density and truncates toward zero; 70dp at density 2.0 gives 140 pixels.
     */
    public int dp2px(int dp, Context ctx) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources()
                        .getDisplayMetrics());
    }

    /**
     * Reloads user on each call. A uid of -1 is treated as logged out: it shows a toast, starts
     * ActivityLogin and returns false, so callers skip their requests.
     */
    private boolean checkLogin() {
        boolean flag = false;
        user = PhoneUtil.getUserData(getActivity());
        if (user.getUid() == -1) {
            Toast.makeText(getActivity(), "请先登陆！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getActivity(), ActivityLogin.class));
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Flag true (delete-all) sends the same uid parameters used to fetch the list, and flag false
     * sends one record id. Success sends message 4 with arg1 -1 for delete-all or the row
     * position; it relies on user set by an earlier checkLogin.
     */
    private void deleteJZ(final boolean flag, final int id, final int position) {
        ProcessDialogUtils.showProcessDialog(getActivity());
        new Thread() {
            @Override
            public void run() {
                // 删除集字
                HttpUtil.getResponseString(flag ? HttpUtil.getMyTieZi(user.getUid())
                                : HttpUtil.getUserInforNVP(id),
                        "http://api.brushapp.example/setwordApi/wordDelete", new HttpUtil.HttpListener() {
                            @Override
                            public void successful(String result) {
                                ReplyBean reply = new Gson().fromJson(result, ReplyBean.class);
                                if (reply.isFlag()) {
                                    handler.sendMessage(handler.obtainMessage(4, flag ? -1 : position, 0, reply.getMsg()));
                                } else {
                                    handler.sendMessage(handler.obtainMessage(30, reply.getMsg()));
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

    public static final int INDEX = 4;
    public static final int INDEX2 = 6;

    @Override
    public void onClick(View v) {
        // Back closes the host activity. The delete icon asks for confirmation for whichever list
        // holds data; each mode loads only its own list, so only one dialog appears.
        switch (v.getId()) {
            case R.id.mycache_back:
                getActivity().finish();
                break;
            case R.id.mycache_delete:
                if (bookmarks != null && bookmarks.size() > 0) {

                    final MoquAlertDialog dialog = MoquAlertDialog.newInstance(getActivity(), "全部删除", "是否全部删除？", "否", "是");
                    dialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
                        @Override
                        public void onDialogPositiveClick(MoquAlertDialog dialog) {
                            positions.clear();
                            deleteAll = true;
                            // Builds "m1,m2,...," and then drops the last comma; MIDs 5 and 9 give
                            // "5,9". The size check above means at least one MID, so the substring
                            // never runs on an empty string. positions gets every row, but
                            // deleteAll makes message 1 clear the list instead.
                            StringBuffer mids = new StringBuffer();
                            for (int i = 0; i < bookmarks.size(); i++) {
                                mids.append(bookmarks.get(i).getMID() + ",");
                                positions.add(i);
                            }
                            FragmentMyBookmarks.this.mids = mids.toString();
                            FragmentMyBookmarks.this.mids = FragmentMyBookmarks.this.mids.substring(0, FragmentMyBookmarks.this.mids.length() - 1);
                            delete();
                        }

                        @Override
                        public void onDialogNegativeClick(MoquAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                if (mjzDatas != null && mjzDatas.size() > 0) {
                    final MoquAlertDialog dialog = MoquAlertDialog.newInstance(getActivity(), "全部删除", "是否全部删除？", "否", "是");
                    dialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
                        @Override
                        public void onDialogPositiveClick(MoquAlertDialog dialog) {
                            // Flag true makes deleteJZ send the user's uid instead of a record id;
                            // the id and position arguments go unused.
                            deleteJZ(true, 0, 0);
                        }

                        @Override
                        public void onDialogNegativeClick(MoquAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before unregistering so that any request thread finishing later has its message
        // ignored.
        isExit = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers methods named onEventMainThread on the main thread. Any
     * ReSaveJZEvent reloads with flag true, so the result replaces the current content.
     */
    public void onEventMainThread(MQEventBus.ReSaveJZEvent event) {
        if (event != null) {
            getNetData(true);
        }
    }
}
