package com.ellelor.lnkfun.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;

/**
 * 网页：标题与地址由打开者给出，页面没有给标题时显示网页自己的标题
 */
public class WebActivity extends BaseMoquActivity implements View.OnClickListener {

    /**
     * The extras are read back on every page finish as well as in initData, so the keys must stay
     * the same on both sides.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    private TextView tvTitle;
    private WebView webView;

    /**
     * An empty or null title means the web page's own title is shown once a page has loaded.
     */
    public static void toWebActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        tvTitle = getViewById(R.id.tv_title);
        webView = getViewById(R.id.webView);
        getViewById(R.id.iv_back).setOnClickListener(this);
        // JavaScript and DOM storage are on for pages that need scripts or local storage to
        // render.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This is checked on every finished page, including links followed inside the
                // view, so a title from the opener is never replaced.
                if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE))) {
                    tvTitle.setText(view.getTitle());
                }
            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no url the view stays blank and only the given title shows.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
