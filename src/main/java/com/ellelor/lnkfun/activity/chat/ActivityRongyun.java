/*
 * Hosts the main chat area: a three-page ViewPager of conversation list, contacts and "me"
 * fragments, driven by a bottom bar whose tabs call setCurrentItem and whose page-change callback
 * restyles the bar and title. A fourth bar item has no page; it asks the server for a
 * customer-service account on a background thread and, on success, opens a private RongIM chat
 * with it. initData first schedules registration of an unread-count listener that drives a badge,
 * then builds the pager. Results from the network thread reach the views only through the shared
 * handler.
 */
package com.ellelor.lnkfun.activity.chat;

import android.graphics.Color;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.fragment.chat.FragmentChat;
import com.ellelor.lnkfun.fragment.chat.FragmentFriend;
import com.ellelor.lnkfun.fragment.chat.FragmentMe;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRongyun extends BaseMoquActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

    private ImageButton ib_back;
    private TextView tv_title;
    private TextView tv_chat,tv_friends,tv_service,tv_me;
    private TextView mUnreadCount;
    private ViewPager mViewPager;
    private LinearLayout layout_friends,layout_service,layout_me;
    private RelativeLayout layout_chat;
    private ImageView img_chat,img_friends,img_service,img_me;

    private FragmentPagerAdapter mFragmentPagerAdapter;

    /**
     * Page order in this list fixes the pager positions used by onPageSelected and onClick: 0
     * chat, 1 friends, 2 me.
     */
    private List<Fragment> mFragment = new ArrayList<>();

    private Fragment fragmentChat, fragmentFriend, fragmentGroup, fragmentMe;

    /**
     * Bound to the thread that constructs the activity; network callbacks post their view updates
     * and toasts through it.
     */
    private Handler handler=new Handler();

    @Override
    protected int getContentView() {
        return R.layout.activity_rongyun;
    }

    @Override
    protected void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        tv_friends = (TextView) findViewById(R.id.tv_friends);
        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_me = (TextView) findViewById(R.id.tv_me);
        mUnreadCount = (TextView) findViewById(R.id.ss_unreadcount);
        // The chat tab's clickable container is the view with id layout_buttons, which onClick
        // maps to page 0.
        layout_chat = (RelativeLayout) findViewById(R.id.layout_buttons);
        layout_friends = (LinearLayout) findViewById(R.id.layout_friends);
        layout_service = (LinearLayout) findViewById(R.id.layout_service);
        layout_me = (LinearLayout) findViewById(R.id.layout_me);
        layout_chat.setOnClickListener(this);
        layout_friends.setOnClickListener(this);
        layout_service.setOnClickListener(this);
        layout_me.setOnClickListener(this);
        img_chat = (ImageView) findViewById(R.id.img_chat);
        img_friends = (ImageView) findViewById(R.id.img_friends);
        img_service = (ImageView) findViewById(R.id.img_service);
        img_me = (ImageView) findViewById(R.id.img_me);
        mViewPager = (ViewPager) findViewById(R.id.rc_viewpager);
    }

    @Override
    protected void initData() {
        // Registration is itself deferred (see initUnreadCountListener), so it does not depend on
        // the pager being built first.
        initUnreadCountListener();//设置未读消息数目监听，开始获取未读消息数目
        initViewPager();
    }

    private void initViewPager() {

        fragmentChat = FragmentChat.getInstance();//会话列表的 Fragment
        mFragment.add(fragmentChat);

        fragmentFriend = FragmentFriend.getInstance();//通讯录的 Fragment
        mFragment.add(fragmentFriend);

        fragmentMe = FragmentMe.getInstance();//“我”的 Fragment
        mFragment.add(fragmentMe);

        // The adapter serves fragments straight from mFragment, so getCount is 3 and getItem(i)
        // returns the i-th added fragment.
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);
        // A limit at least as large as the page count keeps all three fragments alive instead of
        // destroying off-screen ones.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setOnPageChangeListener(this);

    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every tab is first reset to its off icon and default text colour, so only the branch
        // below highlights one; positions outside 0..2 leave all tabs off and the title unchanged.
        changeTextViewColor();
        switch (position) {
            case 0:
                tv_title.setText("会话");
                tv_chat.setTextColor(Color.parseColor("#3498DB"));
                img_chat.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_chat_on));
                break;
            case 1:
                tv_title.setText("通讯录");
                tv_friends.setTextColor(Color.parseColor("#3498DB"));
                img_friends.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_friends_on));
                break;
            case 2:
                tv_title.setText("我");
                tv_me.setTextColor(Color.parseColor("#3498DB"));
                img_me.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_me_on));
                break;
        }
    }

    /**
     * Resets icons and label colours of the three page tabs; the service item is never restyled
     * here.
     */
    private void changeTextViewColor() {
        img_chat.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_chat_off));
        img_friends.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_friends_off));
        img_me.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_me_off));
        tv_chat.setTextColor(getResources().getColor(R.color.text));
        tv_friends.setTextColor(getResources().getColor(R.color.text));
        tv_me.setTextColor(getResources().getColor(R.color.text));

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.layout_buttons:
                // Tab taps only move the pager; the highlighting then happens in onPageSelected.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.layout_friends:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.layout_service:
                // The service item opens a chat rather than a page, so the pager and tab styling
                // stay as they are.
                getServiceId();
                break;
            case R.id.layout_me:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * 获取客服id
     */
    private void getServiceId() {
        // The progress dialog shown here is closed on every outcome path below: success, server
        // error code, parse exception and network failure.
        ProcessDialogUtils.showProcessDialog(this);
        final JSONObject request=new JSONObject();
        try {
            // If building the request throws, the exception is only printed and the request goes
            // out without a uid.
            request.put("uid", PhoneUtil.getUserData(ActivityRongyun.this).getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The HTTP call is made from a new thread, and its callbacks hand their UI work back
        // through handler.
        new Thread(){
            @Override
            public void run() {
                HttpUtil.getResponseString(HttpUtil.getChatNVP(request), "http://api.chat-service.example/serverApi/customer_service", new HttpUtil.HttpListener() {
                    @Override
                    public void successful(String result) {
                        LogUtil.i("" + result);
                        final String res=result;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The reply is read as JSON with a string code. "0" means
                                    // success, and data then carries the id and name passed to
                                    // startPrivateChat, e.g. {code:"0",data:{id:..,name:..}}. Any
                                    // other code shows the server's msg, while missing fields or
                                    // bad JSON land in the catch and show a generic retry toast.
                                    JSONObject response=new JSONObject(res);
                                    if(response.getString("code").equals("0")){
                                        JSONObject data=response.getJSONObject("data");
                                        // With no RongIM instance the dialog still closes, but no
                                        // chat opens and no message is shown.
                                        if(RongIM.getInstance()!=null){
                                            RongIM.getInstance().startPrivateChat(ActivityRongyun.this, data.getString("id"), data.getString("name"));
                                        }
                                    }else{
                                        Toast.makeText(ActivityRongyun.this,"请求失败，"+response.getString("msg"),Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(ActivityRongyun.this,"请求失败，请重试",Toast.LENGTH_SHORT).show();
                                }
                                ProcessDialogUtils.closeProgressDilog();
                            }
                        });
                    }

                    @Override
                    public void failure(String error) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityRongyun.this,"请求失败，请检查网络",Toast.LENGTH_SHORT).show();
                                ProcessDialogUtils.closeProgressDilog();
                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * Drives the unread badge: 0 hides it, 1 to 99 shows the number, and anything else, including
     * 100 or more and negative values, shows a dotted marker.
     */
    public RongIM.OnReceiveUnreadCountChangedListener mCountListener = new RongIM.OnReceiveUnreadCountChangedListener() {

        @Override
        public void onMessageIncreased(int count) {
            if (count == 0) {
                mUnreadCount.setVisibility(View.GONE);
            } else if (count > 0 && count < 100) {
                mUnreadCount.setVisibility(View.VISIBLE);
                mUnreadCount.setText(count + "");
            } else {
                mUnreadCount.setVisibility(View.VISIBLE);
                mUnreadCount.setText("···");
            }
        }
    };

    private void initUnreadCountListener() {
        // A fresh Handler on the calling thread posts registration 500 ms later, so badge updates
        // from this listener begin only after that delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RongIM.getInstance().setOnReceiveUnreadCountChangedListener(mCountListener);
            }
        }, 500);
    }

    @Override
    protected boolean setSwipeBackEnable() {
        return true;
    }
}
