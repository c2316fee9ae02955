/*
 * Opens a chat screen whose peer id and optional title come from the query parameters of the
 * launching intent's data URI. Its more button passes that id on to the chat settings screen under
 * the extra "id".
 */
package com.ellelor.lnkfun.activity.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;

public class ActivityChat extends BaseMoquActivity implements View.OnClickListener{

    private ImageButton ib_back,ib_more;
    private TextView tv_title;

    private String targetId;

    @Override
    protected int getContentView() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        ib_more = (ImageButton) findViewById(R.id.ib_more);
        ib_more.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The activity expects to be launched with a data URI that carries a targetId query
        // parameter.
        targetId = getIntent().getData().getQueryParameter("targetId");
        String title = getIntent().getData().getQueryParameter("title");
        // An empty or absent title falls back to showing the raw targetId.
        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }else{
            tv_title.setText(targetId);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_more:
                Intent intent=new Intent(ActivityChat.this, ActivityChatSettings.class);
                // The settings screen reads this extra back under the same key "id".
                intent.putExtra("id", targetId);
                startActivity(intent);
                break;
        }
    }
}
