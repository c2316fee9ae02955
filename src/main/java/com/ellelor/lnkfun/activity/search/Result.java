/*
 * Runs a font search and lets the user pick one result to send back. initView reads the search
 * parameters from the intent, shows a progress dialog and starts the request on a background
 * thread. The reply is parsed there into sEntities and a flat list of thumbnail URLs. A message to
 * the main-thread handler then either builds the list adapter or shows the empty tip. Choosing an
 * item goes through changeItem, which moves a single highlight flag and records its row and
 * column; OK posts the chosen item on the event bus and closes the screen.
 */
package com.ellelor.lnkfun.activity.search;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.search.SearchResultListviewAdapter;
import com.ellelor.lnkfun.entity.ListBean;
import com.ellelor.lnkfun.entity.search.SEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Result extends BaseMoquActivity implements View.OnClickListener{
    private ImageView back;
    private TextView tips;
    private ListView listView;
    private RelativeLayout relativeLayout;
    private int rid=-1;
    private int yid;
    private int fid;
    public String font;
    private ArrayList<String> types;
    public String shufajia;
    private TextView tvOK;
    public boolean isReplace = false;
    private int fromType;
    private SearchResultListviewAdapter adapter;
    /**
     * The background thread replaces this list with the parsed data, and the main thread reads it
     * once message 0 arrives. It becomes null if the reply carries no data.
     */
    private List<SEntity> sEntities = new ArrayList<>();
    private List<String> ztUrlList = new ArrayList<>();
    /**
     * Row and column of the current selection, read by onClick when OK is tapped; both start at 0.
     */
    private int lastListP = 0;
    private int lastGridP = 0;

    /**
     * Built in a field initializer, so it handles messages on the thread that creates the
     * activity. Message 0 means parsing finished or failed, 20 means the request failed, and 30
     * means the reply's flag was false. Each case closes the progress dialog.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if(sEntities!=null&&sEntities.size()>0) {
                        tips.setVisibility(View.INVISIBLE);
                        adapter = new SearchResultListviewAdapter(Result.this, sEntities);
                        adapter.setFont(font);
                        adapter.setReplace(isReplace);
                        adapter.setFromType(String.valueOf(fromType));
                        adapter.setListener(new com.ellelor.lnkfun.callback.ItemChangeListener() {
                            @Override
                            public void changeItem(int listPos, int gridPos, String url) {
                                // The previous selection is cleared only if its column still fits
                                // that row. On the first pick both indices are 0, and if row 0
                                // holds no items nothing is cleared. Picking (1,3) and then (2,0)
                                // turns (1,3) off and (2,0) on.
                                if (sEntities.get(lastListP) != null && sEntities.get(lastListP).getData() != null
                                        && lastGridP < sEntities.get(lastListP).getData().size()) {
                                    sEntities.get(lastListP).getData().get(lastGridP).setShow(false);
                                    updateView(lastListP,lastGridP,false);
                                }
                                sEntities.get(listPos).getData().get(gridPos).setShow(true);
                                updateView(listPos,gridPos,true);
                                // changeItem also shows OK, and the indices recorded next are the
                                // ones onClick will read.
                                tvOK.setVisibility(View.VISIBLE);
                                lastListP = listPos;
                                lastGridP = gridPos;
                            }
                        });
                        listView.setAdapter(adapter);
                    }else {
                        tips.setVisibility(View.VISIBLE);
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    break;
                case 20:
                    tips.setVisibility(View.VISIBLE);
                    ProcessDialogUtils.closeProgressDilog();
                    break;
                case 30:
                    tips.setVisibility(View.VISIBLE);
                    ProcessDialogUtils.closeProgressDilog();
                    break;
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView() {
        relativeLayout = (RelativeLayout) findViewById(R.id.search_result_titleBar);
        PhoneUtil.setTranslucentStatus(this);
        PhoneUtil.setTitleBar(relativeLayout, getApplicationContext());
        // This must run before the request thread starts, because the request is built from fid,
        // rid, yid and font.
        getIntentData();
        back = (ImageView) findViewById(R.id.search_result_back);
        back.setOnClickListener(this);
        tips = (TextView) findViewById(R.id.search_result_tips);
        tvOK = (TextView) findViewById(R.id.search_ok);
        tvOK.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.search_result_listview);

        ProcessDialogUtils.showMessageProcessDialog(this,"字较多，请耐心等候~");
        new Thread() {
            @Override
            public void run() {
                HttpUtil.getResponseString(HttpUtil.getSearchNVP1(fid,rid,yid,font),
                        "http://api.shufa-app.example/searchApi/searchNewByFont",
                        new HttpUtil.HttpListener() {
                    @Override
                    public void successful(String result) {
                        try {
                            ListBean listBean = new Gson().fromJson(result,new TypeToken<ListBean<SEntity>>(){}.getType());
                            if(listBean.isFlag()){
                                sEntities = listBean.getData();
                                // Thumbnails are collected row by row and then item by item,
                                // skipping null rows and rows without data.
                                for (int i = 0;i < sEntities.size();i++){
                                    SEntity sEntity = sEntities.get(i);
                                    if (sEntity != null && sEntity.getData() != null) {
                                        for (int j = 0; j < sEntity.getData().size(); j++) {
                                            ztUrlList.add(sEntity.getData().get(j).getPicture_thumb());
                                        }
                                    }
                                }
                                handler.sendEmptyMessage(0);
                            }else {
                                handler.sendMessage(handler.obtainMessage(30,listBean.getMsg()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse error still sends message 0. The handler then shows the
                            // empty tip if sEntities is null or empty; otherwise it lists whatever
                            // was assigned before the error.
                            handler.sendEmptyMessage(0);
                        }
                    }
                    @Override
                    public void failure(String reason) {
                        handler.sendMessage(handler.obtainMessage(20,reason));
                    }
                });
            }
        }.start();
    }

    public List<String> getZtUrlList() {
        return ztUrlList;
    }


    @Override
    protected void initData() {}

    private void updateView(int listPos, int gridPos, boolean isShowIcon){
        // Converts an adapter position into an index among the visible rows: row 5 with first
        // visible row 3 is child 2. A row scrolled off screen has no child, so getChildAt returns
        // null for it.
        View view = listView.getChildAt(listPos - listView.getFirstVisiblePosition());
        adapter.updateView(view,listPos,gridPos,isShowIcon);
    }


    private void getIntentData(){
        Intent intent = getIntent();
        // Missing int extras default to -1; fromType defaults to 0.
        rid = intent.getIntExtra("rid", -1);
        yid = intent.getIntExtra("yid", -1);
        fid = intent.getIntExtra("fid", -1);
        font = intent.getStringExtra("font");
        types = intent.getStringArrayListExtra("type");
        shufajia = intent.getStringExtra("shufajia");
        isReplace = intent.getBooleanExtra("isReplace",false);
        fromType = getIntent().getIntExtra("from_type", 0);
    }

    @Override
    public void onClick(View v) {
        if (v == back){
            finish();
        }else if (v == tvOK) {
            // Reads the item at the last selection indices recorded by changeItem.
            BeiTie beiTie = sEntities.get(lastListP).getData().get(lastGridP);
            EventBus.getDefault().post(new MQEventBus.ReplaseEventBus(beiTie));
            finish();
        }
    }

    public interface ItemChangeListener{
        void changeItem(int listPos, int gridPos, String url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics calls in onResume and onPause are paired to mark the time this screen is
        // in front.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
