/*
 * Shows a teacher's introduction, an HTML string passed in through the arguments, in a WebView.
 * initView reads the content and configures the WebView. initData then loads it after
 * StringUtils.convertWebContent, so initView has to run first.
 */
package com.ellelor.lnkfun.fragment.shipin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.StringUtils;

/**
 * 教师简介
 */
public class FragmentTeacherInfo extends BaseMoquFragment {

    private String mContent;
    private WebView webView;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_teacher_info, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Loads the converted HTML with a null base URL, so relative links and images in it have
        // no page address to resolve against.
        webView.loadDataWithBaseURL(null, StringUtils.convertWebContent(mContent), "text/html", "utf-8", null);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        mContent = getArguments().getString("content");
        webView = (WebView) getViewById(R.id.webview);
        initWebView();
    }

    private void initWebView() {

        webView.getSettings().setJavaScriptEnabled(true);//支持javascript
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
    }

    /**
     * Stores the HTML under the key that initView reads. initView expects these arguments to be
     * set.
     */
    public static FragmentTeacherInfo newInstance(String content) {

        FragmentTeacherInfo fragment = new FragmentTeacherInfo();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }
}
