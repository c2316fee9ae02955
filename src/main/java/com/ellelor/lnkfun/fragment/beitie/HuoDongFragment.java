/*
 * Shows the posts of one activity category in a list, under a header with the category's title,
 * memo, time and read count. onCreateView builds the header and list, reads the category back from
 * the arguments and opens a progress dialog. Each time the page becomes visible,
 * setUserVisibleHint resets paging and calls getNetData(true), and stopping at the bottom of the
 * list calls getNetData(false) for the next page. getNetData fetches on a worker thread and posts
 * the result to handler, which replaces or extends hdTieZis on the main thread and closes the
 * dialog. Tapping the header opens ActivityZiXun for the category, and tapping a post opens
 * ShaiShaiActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityMJZTSY;
import com.ellelor.lnkfun.activity.betite.ActivityZiXun;
import com.ellelor.lnkfun.activity.shequ.ShaiShaiActivity;
import com.ellelor.lnkfun.adapter.beitie.HuoDongListViewAdapter;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.zitie.huodong.CategoryHD;
import com.ellelor.lnkfun.entity.zitie.huodong.HDListData;
import com.ellelor.lnkfun.entity.zitie.huodong.HDTieZi;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HuoDongFragment extends Fragment implements View.OnClickListener{
    private View view;
    private View headView;
    private ListView listView;
    private RelativeLayout titleBar;  //title条
    private TextView title,content,date,yuedu;

    //===============数据相关===================
    private CategoryHD categoryHD;
    private HuoDongListViewAdapter adapter;
    private List<HDTieZi> hdTieZis=new ArrayList<>();
    /**
     * 1-based page number sent with each request; reset to 1 on every visibility and increased
     * before each load-more.
     */
    private int page=1;
    /**
     * Cleared when a load-more starts and set again only when that page is appended (message 1) or
     * on the next visibility; after an error (20 or 30) it stays false, so no load-more starts
     * until the page is shown again.
     */
    private boolean canModify=true;
    /**
     * TYPE goes as the "type" extra to ShaiShaiActivity, and TYPE2 to ActivityZiXun from the
     * header.
     */
    public static final int TYPE=0;
    public static final int TYPE2=3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_huodong,null);
        headView=View.inflate(getActivity(), R.layout.layout_listview_head_huodong,null);
        titleBar= (RelativeLayout) headView.findViewById(R.id.huodong_titleBar);
        titleBar.setOnClickListener(this);
        title= (TextView) headView.findViewById(R.id.huodong_text_title);
        content= (TextView) headView.findViewById(R.id.huodong_text_content);
        date= (TextView) headView.findViewById(R.id.huodong_text_date);
        yuedu= (TextView) headView.findViewById(R.id.huodong_text_yuedu);
        listView= (ListView) view.findViewById(R.id.huodong_listview);
        // Added as not selectable, so header taps do not reach the item listener, but it still
        // counts as position 0; item clicks therefore use position-1, and the header's own taps go
        // through titleBar.
        listView.addHeaderView(headView,null,false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE://空闲
                        // getCount includes the header: 10 posts give a count of 11 and a last
                        // index of 10, so the check passes only when the final post is on screen
                        // and no load-more is pending.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1 && canModify) {
                            // page is advanced before the request, so getNetData sends the next
                            // page number.
                            page++;
                            canModify=false;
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
        // categoryHD is kept in the arguments, so a fragment recreated by the framework has it too.
        categoryHD=(CategoryHD) getArguments().getSerializable("categoryHD");
        title.setText(categoryHD.getTitle());
        content.setText(categoryHD.getMemo());
        date.setText(categoryHD.getTime());
        yuedu.setText(StringUtils.formatReadCount(categoryHD.getRead_count())+"次阅读");
        // Covers the first load started by setUserVisibleHint; the handler closes it whether the
        // load succeeds or fails.
        ProcessDialogUtils.showProcessDialog(getActivity());
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // The host must be ActivityMJZTSY; the pen is shown only when contribute equals 1.
            // The first page is made visible before the pager attaches it (no host yet); the
            // activity shows the pen itself then.
            if (getActivity() != null) {
                if (categoryHD.getContribute()==1) ((ActivityMJZTSY)getActivity()).showOrHidePen(true);
                else ((ActivityMJZTSY)getActivity()).showOrHidePen(false);
            }
            // Each time the page becomes visible it reloads from page 1 and replaces the list, and
            // setAdapter in message 0 puts the list back at the top.
            page=1;
            canModify=true;
            getNetData(true);
        }
    }

    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * created the fragment. Codes: 0 is a fresh list, 1 is an appended page, 20 is request failure
     * text and 30 is the server's message when its flag is false.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0://获取数据
                    hdTieZis.clear();
                    hdTieZis.addAll((List<HDTieZi>) msg.obj);
                    // A new adapter and click listener are made on each fresh load, but over the
                    // same hdTieZis list, so message 1 can append to it and notify this adapter.
                    adapter=new HuoDongListViewAdapter(getActivity(),0,257,hdTieZis,null);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent(getActivity(), ShaiShaiActivity.class);
                            // position-1 skips the header row: tapping the first post (position 1)
                            // reads hdTieZis.get(0).
                            intent.putExtra("url",hdTieZis.get(position-1).getMessage_url());
                            intent.putExtra("type",TYPE);
                            intent.putExtra("title",hdTieZis.get(position-1).getTitle());
                            intent.putExtra("id",hdTieZis.get(position-1).getId());
                            intent.putExtra("canDelete",false);
                            intent.putExtra("TID","activity");
                            intent.putExtra("adType","activity");
                            intent.putExtra("CID",categoryHD.getId());
                            startActivity(intent);
                        }
                    });
                    ProcessDialogUtils.closeProgressDilog();
                    break;
                case 1://更新数据
                    hdTieZis.addAll((List<HDTieZi>) msg.obj);
                    adapter.notifyDataSetChanged();
                    ProcessDialogUtils.closeProgressDilog();
                    canModify=true;
                    break;
                case 20:
                case 30:
                    ProcessDialogUtils.closeProgressDilog();
                    // msg.obj is text in both cases: the failure string from HttpUtil (20) or the
                    // server's msg (30).
                    Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * where true replaces the list and rebuilds the adapter; false appends a page. The loaded page
     * is posted to the main thread, where the handler changes the list.
     */
    private void getNetData(final boolean where){
        // Parsing in the callback does not touch views; every UI change goes through handler
        // messages.
        new Thread(){
            @Override
            public void run() {
                HttpUtil.getResponseString(
                    HttpUtil.getHuoDongListNVP(categoryHD.getId(),categoryHD.getOrder_type(),page),
                    "http://api.app.example/activityApi/showList",
                    new HttpUtil.HttpListener() {
                        @Override
                        public void successful(String result) {
                            Gson gson=new Gson();
                            EntityBean<HDListData> listEntityBean=gson.fromJson(result, new TypeToken<EntityBean<HDListData>>(){}.getType());
                            // A false flag means the server refused the request; its msg is passed
                            // on as message 30.
                            if (listEntityBean.isFlag()){
                                if (!where){
                                    handler.sendMessage(handler.obtainMessage(1,listEntityBean.getData().getList()));
                                }else {
                                    handler.sendMessage(handler.obtainMessage(0,listEntityBean.getData().getList()));
                                }
                            }else handler.sendMessage(handler.obtainMessage(30,listEntityBean.getMsg()));
                        }

                        @Override
                        public void failure(String result) {
                            handler.sendMessage(handler.obtainMessage(20,result));
                        }
                    });
            }
        }.start();
    }

    /**
     * categoryHD is held in a field for the first visibility, and in the arguments, so it survives
     * the framework recreating the fragment.
     */
    public static HuoDongFragment getInstance(CategoryHD categoryHD){
        HuoDongFragment huoDongFragment=new HuoDongFragment();
        huoDongFragment.categoryHD=categoryHD;
        Bundle args=new Bundle();
        args.putSerializable("categoryHD",categoryHD);
        huoDongFragment.setArguments(args);
        return huoDongFragment;
    }

    @Override
    public void onClick(View v) {
        // A header tap opens the category's own detail page with TYPE2, TID "category" and the
        // category id as CID.
        Intent intent=new Intent(getActivity(), ActivityZiXun.class);
        intent.putExtra("title","活动详情");
        intent.putExtra("type",TYPE2);
        intent.putExtra("TID","category");
        intent.putExtra("CID",categoryHD.getId());
        intent.putExtra("url",categoryHD.getMessage_url());
        startActivity(intent);
    }
}
