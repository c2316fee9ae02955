/*
 * Shows a lesson page in an embedded web view and lets the user share it. A caller starts it
 * through toLessonWeb, which puts a title and a URL into the intent. initView finds the views,
 * configures the share platforms and sets up the web view. initData then reads those extras, loads
 * the URL and shows a shortened title. The page-start callback keeps mUrl on the page now showing,
 * and the share button passes mTitle and mUrl to the share service before opening the share board.
 */
package com.ellelor.lnkfun.activity.lesson;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.NetworkUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.CustomShareBoard;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import tv.ixtavik.plyer.WebView;

public class LessonWebActivity extends BaseMoquActivity implements View.OnClickListener {

    /**
     * Share service handle that NetworkUtil.setShareContent fills each time the share button is
     * tapped.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private CustomShareBoard shareBoard;
    private WebView webView;
    private ImageView back;
    private TextView titleTv;
    private String mTitle;
    private String mUrl;
    private ImageView share;
    @Override
    protected int getContentView() {
        return R.layout.activity_lesson_web;
    }

    @Override
    protected void initView() {
        back = (ImageView) getViewById(R.id.iv_back);
        titleTv = (TextView) getViewById(R.id.tv_title);
        webView = (WebView) getViewById(R.id.webView);
        share = (ImageView) getViewById(R.id.share);
        NetworkUtil.configPlatforms(this);
        initWebView();
    }

    @Override
    protected void initData() {
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        // With no url extra, nothing is loaded and the web view stays empty.
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            // A title longer than nine characters after trimming is cut to nine characters plus an
            // ellipsis, so a 12-character title shows 9 characters followed by "...". Shorter
            // titles are shown as given, without trimming. Because mTitle itself is replaced, the
            // share text also uses the shortened title.
            if (mTitle.trim().length() > 9) {
                mTitle = mTitle.trim().substring(0,9) + "...";
            }
            titleTv.setText(mTitle);
        }
    }

    private void initWebView() {
        // setMixedContentMode exists only from API 21, so older devices skip this call.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // 0: always allow mixed content
            webView.getSettings().setMixedContentMode(0);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // 2: no cache
        webView.getSettings().setCacheMode(2);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                if (!TextUtils.isEmpty(s)) {
                    // Follows navigation inside the page so that a later share sends the URL now
                    // loaded; an empty URL keeps the previous value.
                    mUrl = s;
                }
                // The loading dialog opens at each page start and is closed by onPageFinished
                // below.
                ProcessDialogUtils.showMessageProcessDialog(LessonWebActivity.this,"正在加载,请稍后~");
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    /**
     * The extra keys used here must match the ones initData reads.
     */
    public static void toLessonWeb(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.setClass(context, LessonWebActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean setSwipeBackEnable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }else if (v == share) {
            NetworkUtil.setShareContent(mController, this,null,"示例书法学堂",mTitle,mUrl);
            shareBoard = new CustomShareBoard(this, false, null);
            // The alpha byte 0xb0 (176 of 255) makes the board's backdrop about 69% opaque black.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            shareBoard.setBackgroundDrawable(dw);
            shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
