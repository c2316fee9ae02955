/*
 * Loads a category header, a banner and a paged list of character entries from a remote API, and
 * supports searching for one Chinese character. Each request runs on its own thread, parses the
 * JSON with Gson, and posts a message to the handler, which changes fields and views on the main
 * thread. startup runs in a fixed chain: initView calls getCategory, message 0 starts the first
 * list load, and message 1 builds the adapter and wires the search and item listeners. Later pages
 * and search results arrive as message -1, and failures arrive as 20 or 30. canModify, page, list,
 * urls, isSingle and searchShown are shared between the threads and the handler.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.YiZiAdapter;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.entity.zitie.yizi.CategoryYZ;
import com.ellelor.lnkfun.entity.zitie.yizi.DataYZ;
import com.ellelor.lnkfun.entity.zitie.yizi.Item;
import com.ellelor.lnkfun.entity.zitie.yizi.YZData;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.SlideShowView;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityYiZi extends BaseMoquActivity implements View.OnClickListener {
    /**item点击事件跳转的类型标识参数*/
    public static final int TYPE1 = -1;

    /**
     * Sent as the "type" extra when the category header opens its detail screen.
     */
    public static final int TYPE = 0;

    private ImageView back; //返回按钮
    private SlideShowView showView;//轮播
    private ListView listView;//异字列表
    private EditText search_text;//搜索的文字
    private ImageView search_clear;//清除按钮
    private ImageView search_btn;//搜索按钮
    private TextView lanmuTitle;//栏目标题
    private TextView lanmuContent;//栏目内容

    /**
     * The adapter is built over this exact list object in message 1, so later updates use
     * clear/addAll on it so that notifyDataSetChanged shows them.
     */
    private List<Item> list = new ArrayList<>();//存放查询之后异字信息的集合
    /**
     * While true, the scroll listener does not load further pages.
     */
    private boolean isSingle = false;//判断是否处于查询结果界面,true  是 的查询界面,false 非查询界面
    /**
     * Set when message -1 replaces the list with search results and cleared by the clear button;
     * failure messages copy it back into isSingle.
     */
    private boolean searchShown = false;//search results are currently in list
    /**
     * Kept parallel to list: urls.get(i) is the message url of list.get(i), and the list is
     * rebuilt after every change to list.
     */
    private ArrayList<String> urls = new ArrayList<>();//存放查询之后异字集合对应的地址

    /**
     * Reset to 1 in message 0 and by the clear button, and raised by one before each
     * scroll-triggered load.
     */
    private int page = 1;//分页请求数

    private List<Banner> banner;//广告请求得到的数据集合

    private CategoryYZ categoryYZ;//栏目请求得到的信息

    private YiZiAdapter adapter;

    /**
     * Single-request guard: set false when a list or search request starts and set true again by
     * handler cases 1, 20, 30 and -1.
     */
    private boolean canModify = true;

    private View headView;

    private RelativeLayout relativeLayout;

    private InputMethodManager imm;//键盘管理


    @Override
    protected int getContentView() {
        return R.layout.activity_yizi;
    }

    @Override
    protected void initView() {
        PhoneUtil.setTranslucentStatus(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.yizi_titleBar);
        PhoneUtil.setTitleBar(relativeLayout, getApplicationContext());
        // This dialog stays open until message 1, 20 or 30 closes it at the end of the startup
        // chain.
        ProcessDialogUtils.showProcessDialog(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The search box, buttons and category texts sit in this header, so they are looked up on
        // headView, not on the activity.
        headView = View.inflate(this, R.layout.layout_listview_head_yizi, null);
        search_text = (EditText) headView.findViewById(R.id.yizi_search_edit);
        search_clear = (ImageView) headView.findViewById(R.id.yizi_search_clear);
        search_btn = (ImageView) headView.findViewById(R.id.yizi_search_btn);
        lanmuTitle = (TextView) headView.findViewById(R.id.lanmu_title);
        lanmuContent = (TextView) headView.findViewById(R.id.lanmu_content);
        headView.setOnClickListener(this);
        showView = (SlideShowView) findViewById(R.id.yizi_banner);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.yizi_listview);
        // Adding the header as not selectable makes it position 0, so the data rows start at
        // position 1.
        listView.addHeaderView(headView, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_IDLE:
                        // getCount includes the header, so with 10 items the count is 11 and the
                        // last index is 10. A load starts only when scrolling stops on the last
                        // row, with no request running and no search shown.
                        if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && canModify && !isSingle) {
                            // page is raised before the thread starts, so the request carries the
                            // new page number.
                            page++;
                            getZiTieList(false);
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        resetLayoutParams();
        getCategory();
    }

    @Override
    protected void initData() {
    }

    // 用于重新设置findViewById得到的View或Layout对象的布局参数
    private void resetLayoutParams() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) showView
                .getLayoutParams();
        // 按比例动态设置轮播图的高度
        params.height = Constants.screen_h * 180 / 640;
        showView.setLayoutParams(params);
    }

    //获取栏目和广告
    private void getCategory() {
        new Thread() {
            @Override
            public void run() {
                HttpUtil.getResponseString(null, "http://api.moqu.example/wordApi/getWord", new HttpUtil.HttpListener() {
                    @Override
                    public void successful(String response) {
                        Gson gson = new Gson();
                        EntityBean<DataYZ> entityBean = gson.fromJson(response, new TypeToken<EntityBean<DataYZ>>() {
                        }.getType());
                        // On success the category and banner are stored before message 0 is sent,
                        // and message 1 later reads them. A false flag sends the server message as
                        // 30.
                        if (entityBean.isFlag()) {
                            categoryYZ = entityBean.getData().getCategory();
                            banner = entityBean.getData().getBanner();
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendMessage(handler.obtainMessage(30, entityBean.getMsg()));
                        }
                    }

                    @Override
                    public void failure(String errorString) {
                        handler.sendMessage(handler.obtainMessage(20, errorString));
                    }
                });
            }
        }.start();
    }

    /**
     * With flag true (the first load), the list is replaced and message 1 runs the full view
     * setup. With false, the page is posted as message -1 and appended.
     */
    private void getZiTieList(final boolean flag) {
        ProcessDialogUtils.showProcessDialog(this);
        // Only one request runs at a time. While one is running, a call only shows the dialog and
        // sends no request.
        if (canModify) {
            canModify = false;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    HttpUtil.getResponseString(HttpUtil.getYiZiListNVP(page), "http://api.moqu.example/wordApi/showList", new HttpUtil.HttpListener() {
                        @Override
                        public void successful(String response) {
                            Gson gson = new Gson();
                            EntityBean<YZData> entityBean = gson.fromJson(response, new TypeToken<EntityBean<YZData>>() {
                            }.getType());
                            if (flag) {
                                if (entityBean.isFlag()) {
                                    // The list is replaced in place and the url list is rebuilt,
                                    // so indices stay aligned before message 1 builds the adapter.
                                    list.clear();
                                    list.addAll(entityBean.getData().getList());
                                    urls.clear();
                                    for (int i = 0; i < list.size(); i++) {
                                        urls.add(list.get(i).getMessage_url());
                                    }
                                    handler.sendEmptyMessage(1);
                                } else {
                                    // On a server error the first load still goes on to message 1
                                    // with an empty list. That builds the views and shows the
                                    // empty-data toast.
                                    list = new ArrayList<Item>();
                                    handler.sendEmptyMessage(1);
                                }

                            } else {
                                if (entityBean.isFlag()) {
                                    // The page is appended on the UI thread in message -1.
                                    handler.sendMessage(handler.obtainMessage(-1, 0, 0, entityBean.getData().getList()));
                                } else {
                                    handler.sendMessage(handler.obtainMessage(30, entityBean.getMsg()));
                                }
                            }

                        }

                        @Override
                        public void failure(String errorString) {
                            handler.sendMessage(handler.obtainMessage(20, errorString));
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lanmu_headview:
                Intent intent = new Intent(this, ActivityZiXun.class);
                intent.putExtra("title", "栏目详情");
                intent.putExtra("type", TYPE);
                intent.putExtra("TID", "category");
                intent.putExtra("CID", 0);
                intent.putExtra("url", categoryYZ.getMessage_url());
                startActivity(intent);
                break;
            case R.id.yizi_search_btn:
                //隐藏键盘
                if (imm != null) {
                    imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
                }
                final String wenZi = search_text.getText().toString();
                //判断是否是一个中文汉字
                Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher m = p.matcher(wenZi);
                // For example, "字" passes, while "", "a" and "字字" all show the dialog.
                if (wenZi == null || "".equals(wenZi) || wenZi.length() > 1 || !m.matches()) {
                    showDialog("必须输入一个汉字！");
                } else {
                    // isSingle is set before the in-flight check, so it becomes true even if the
                    // search is skipped. Failure messages 20 and 30 reset it unless earlier search
                    // results are still shown.
                    isSingle = true;
                    if (canModify) {
                        canModify = false;
                        ProcessDialogUtils.showProcessDialog(this);
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // The search waits 500 ms on the worker thread before the
                                    // request is sent.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                HttpUtil.getResponseString(HttpUtil.getYZSearchNVP(wenZi), "http://api.moqu.example/searchApi/searchWordByFont/", new HttpUtil.HttpListener() {
                                    @Override
                                    public void successful(String response) {
                                        Gson gson = new Gson();
                                        EntityBean<YZData> entityBean = gson.fromJson(response, new TypeToken<EntityBean<YZData>>() {
                                        }.getType());
                                        if (entityBean.isFlag()) {
                                            List<Item> items = entityBean.getData().getList();
                                            if (items != null && items.size() > 0) {
                                                // arg1 1 tells message -1 to replace the list with
                                                // these results rather than append them.
                                                handler.sendMessage(handler.obtainMessage(-1, 1, 0, items));
                                            } else {
                                                // An empty result is reported as message 30 with a
                                                // fixed text, so isSingle falls back to searchShown.
                                                handler.sendMessage(handler.obtainMessage(30, "尚未加入您要搜的字"));
                                            }
                                        } else {
                                            handler.sendMessage(handler.obtainMessage(30, entityBean.getMsg()));
                                        }
                                    }

                                    @Override
                                    public void failure(String errorString) {
                                        handler.sendMessage(handler.obtainMessage(20, errorString));
                                    }
                                });
                            }
                        }.start();
                    }
                }
                break;
            case R.id.yizi_search_clear:
                if (imm != null) {
                    imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
                }
                search_text.setText("");
                // Acts only while in search mode and idle. It goes back to page 1, empties the
                // list, and reloads through the append path, so the plain first page is added to
                // an empty list.
                if (isSingle && canModify) {
                    page = 1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    searchShown = false;
                    isSingle = false;
                    getZiTieList(false);
                }
                break;
            default:
                break;
        }
    }

    private void showDialog(String msg) {
        // The arguments give the title, the message and the two button labels. The first button
        // label is empty and the second is "确定".
        MoquAlertDialog moquAlertDialog = MoquAlertDialog.newInstance(this, "提示", msg, "", "确定");
        moquAlertDialog.show();
    }

    /**
     * The handler is created when the activity is constructed, on the main thread, so every view
     * update from the worker threads goes through here. Its message codes are 0, 1, 20, 30 and -1.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // getCategory does not take the guard, so it is set true here before the first
                    // list load, which is run with flag true.
                    page = 1;
                    canModify = true;
                    getZiTieList(true);
                    break;
                case 1:
                    // With banner data, the slideshow is filled. Otherwise the slideshow view is
                    // hidden.
                    if (banner != null && banner.size() >= 0) {
                        showView.setFlag(true);
                        showView.setImageData(banner);
                    } else {
                        showView.setVisibility(View.GONE);
                    }
                    lanmuTitle.setText(categoryYZ.getTitle());
                    lanmuContent.setText(categoryYZ.getMemo());
                    search_clear.setOnClickListener(ActivityYiZi.this);
                    search_btn.setOnClickListener(ActivityYiZi.this);
                    // The adapter wraps the current list object. Later cases change that same
                    // object and then call notifyDataSetChanged.
                    adapter = new YiZiAdapter(getApplicationContext(), list);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ActivityYiZi.this, ActivityYZ.class);
                            intent.putExtra("type", TYPE1);//点击后跳转至详情的参数标识
                            // position - 1 removes the header offset, so tapping position 1 opens
                            // list index 0.
                            intent.putExtra("title", list.get(position - 1).getTitle());
                            intent.putExtra("TID", "word");
                            intent.putExtra("CID", 0);
                            intent.putExtra("position", position - 1);
                            // The detail screen gets the full url list together with the tapped
                            // index.
                            intent.putStringArrayListExtra("urls", urls);
                            startActivity(intent);
                        }
                    });
                    if (list == null || list.size() <= 0) {
                        ToastUtil.showShortToast(ActivityYiZi.this, "数据为空!");
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    canModify = true;
                    break;
                case 30:
                    // Failure leaves search mode unless earlier search results are still shown, so
                    // infinite scroll becomes active again only over the plain list.
                    isSingle = searchShown;
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(ActivityYiZi.this, msg.obj.toString());
                    canModify = true;
                    break;
                case 20:
                    // Handles a transport failure from HttpUtil the same way case 30 handles a
                    // server-reported error.
                    isSingle = searchShown;
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(ActivityYiZi.this, msg.obj.toString());
                    canModify = true;
                    break;
                case -1:
                    // adapter is created only in case 1. A -1 message arriving before then would
                    // throw. arg1 1 replaces the list with search results, 0 appends a page.
                    if (msg.obj != null) {
                        if (msg.arg1 == 1) {
                            list.clear();
                            searchShown = true;
                        }
                        // When appending, a page of 10 items after two loaded pages grows the list
                        // from 20 to 30, and the urls list is then rebuilt in full.
                        list.addAll((List<Item>) msg.obj);
                        urls.clear();
                        for (int i = 0; i < list.size(); i++) {
                            urls.add(list.get(i).getMessage_url());
                        }
                    }
                    // The adapter is notified and the guard released even when no list arrived.
                    adapter.notifyDataSetChanged();
                    ProcessDialogUtils.closeProgressDilog();
                    canModify = true;
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (showView != null) {
            // The banner only rotates while the screen is in the foreground, and onPause stops it.
            showView.startPlay();
        }
        // The Umeng analytics session calls are paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (showView != null) {
            showView.stopPlay();
        }
        MobclickAgent.onPause(this);
    }
}
