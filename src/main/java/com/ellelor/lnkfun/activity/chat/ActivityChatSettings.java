/*
 * Shows and changes the pin-to-top flag of one private RongIM conversation, whose target id
 * arrives as the "id" string extra. On start it asks RongIM for the conversation and mirrors its
 * top flag into a checkbox, and each tap writes the checkbox's new state back. RongIM results come
 * back through callbacks, and the view changes they cause are posted through a handler.
 */
package com.ellelor.lnkfun.activity.chat;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ActivityChatSettings extends BaseMoquActivity{

    private CheckBox cb_top;
    private ImageButton ib_back;

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and its
     * posted runnables run there, where views may be touched.
     */
    private Handler handler=new Handler();

    @Override
    protected int getContentView() {
        return R.layout.activity_chat_settings;
    }

    @Override
    protected void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cb_top = (CheckBox) findViewById(R.id.cb_top);
        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("id"), new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(final Conversation conversation) {
                // A null result leaves the checkbox at its layout default, and errors are likewise
                // ignored.
                if(conversation!=null){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb_top.setChecked(conversation.isTop());
                        }
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
        cb_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time this listener runs the checkbox has already toggled, so isChecked()
                // is the requested new state.
                RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, getIntent().getStringExtra("id"), cb_top.isChecked(), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityChatSettings.this,"操作失败，请重试",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
    }

}
