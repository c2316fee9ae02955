/*
 * Shows the current user's list of friend validation entries, loaded from the apply endpoint.
 * initView wires the back button and binds an adapter to listData, and initData posts the user's
 * uid from a worker thread. Both reply callbacks hand their work to handler, so the list, the
 * adapter refresh and any toast run on the UI thread. listData is refilled in place rather than
 * replaced, keeping the reference given to the adapter in initView.
 */
package com.ellelor.lnkfun.activity.chat;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.chat.ValidationMessageAdapter;
import com.ellelor.lnkfun.entity.chat.FriendsList;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证消息页
 */
public class ActivityValidationMessage extends BaseMoquActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private ListView list_view;

    private ValidationMessageAdapter adapter;
    /**
     * The list handed to the adapter; later replies clear and refill this same object.
     */
    private List<FriendsList.Friends>  listData = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_validation_message;
    }

    @Override
    protected void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        list_view = (ListView) findViewById(R.id.list_view);
        adapter = new ValidationMessageAdapter(this);
        adapter.setList(listData);
        list_view.setAdapter(adapter);
    }

    /**
     * Created when the activity is constructed on the main thread, so runnables posted from the
     * network callbacks run on that thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void initData() {
        JSONObject object = new JSONObject();
        try {
            // If building the JSON fails, the request is still sent, only without a uid.
            object.put("uid", PhoneUtil.getUserData(this).getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The blocking HTTP call runs here so it stays off the UI thread.
        new Thread() {
            @Override
            public void run() {
                HttpUtil.getResponseString(HttpUtil.getChatNVP(object), "http://api.brushclub.example/serverApi/apply", new HttpUtil.HttpListener() {
                    @Override
                    public void successful(String result) {
                        LogUtil.i("" + result);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Bad JSON or a missing code throws inside this try and ends
                                    // in the retry toast below, not a crash.
                                    FriendsList bean = new Gson().fromJson(result,FriendsList.class);
                                    // A code of "0" means success; any other code shows the
                                    // server's own msg instead.
                                    if (bean.getCode().equals("0")) {
                                        listData.clear();
                                        listData.addAll(bean.getData());
                                        // Tells the ListView to redraw from the refilled listData.
                                        adapter.notifyDataSetChanged();
                                    }else{
                                        Toast.makeText(ActivityValidationMessage.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(ActivityValidationMessage.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void failure(String result) {
                        LogUtil.d(result);
                        // Toasts need the UI thread, so the network error is posted to handler
                        // like the success path.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityValidationMessage.this, "请求失败，请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
