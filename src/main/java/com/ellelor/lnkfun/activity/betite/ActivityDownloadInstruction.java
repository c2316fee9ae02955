package com.ellelor.lnkfun.activity.betite;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;

/**
 * 名家字帖活动说明：打开者给出的说明（网页文字）在网页界面里显示
 */
public class ActivityDownloadInstruction extends BaseMoquActivity implements View.OnClickListener {

    /**
     * Reuses the activity_web layout, so tv_title, webView and iv_back must stay in that layout
     * for both screens.
     */
    private static final String EXTRA_INSTRUCTION = "instruction";

    public static void toInstructionActivity(Activity activity, String instruction) {
        Intent intent = new Intent(activity, ActivityDownloadInstruction.class);
        intent.putExtra(EXTRA_INSTRUCTION, instruction);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        ((TextView) getViewById(R.id.tv_title)).setText("说明");
        getViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing instruction loads an empty page instead of passing null to the WebView.
        String instruction = getIntent().getStringExtra(EXTRA_INSTRUCTION);
        ((WebView) getViewById(R.id.webView)).loadDataWithBaseURL(null, instruction == null ? "" : instruction,
                "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // Closes at once, without walking any web history.
            finish();
        }
    }
}
