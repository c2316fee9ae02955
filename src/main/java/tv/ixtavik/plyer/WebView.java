/*
 * Extends the X5 WebView from com.tencent.smtt, and every constructor runs the same setup: a
 * client that loads links in this view, a chrome client for fullscreen video, fixed settings and
 * X5 video parameters. In fullscreen the player view moves into the FrameLayout given to
 * setFullView, while this view is hidden and the Activity turns to landscape; leaving fullscreen
 * reverses these steps. setFullView has to be called before a video goes fullscreen, and the
 * Context must be an Activity because the chrome client casts it.
 */
package tv.ixtavik.plyer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

public class WebView extends com.tencent.smtt.sdk.WebView {
    /**
     * Receives the fullscreen video view, and is visible only while one is attached.
     */
    private FrameLayout customViewContainer;

    public void setFullView(FrameLayout fullView){
        this.customViewContainer = fullView;
    }

    public WebView(Context context) {
        super(context);
        initWebView();
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * Text zoom is fixed at 100 with no zoom controls; JavaScript, DOM storage and the app cache
     * are on, while file and content access, databases and geolocation are off.
     */
    private void configureSettings() {
        WebSettings settings = getSettings();
        settings.setSupportZoom(false);
        settings.setMediaPlaybackRequiresUserGesture(true);

        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setLoadWithOverviewMode(false);
        settings.setSaveFormData(true);
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setStandardFontFamily("sans-serif");
        settings.setFixedFontFamily("monospace");
        settings.setSansSerifFontFamily("sans-serif");
        settings.setSansSerifFontFamily("sans-serif");
        settings.setCursiveFontFamily("cursive");
        settings.setFantasyFontFamily("fantasy");

        settings.setMinimumFontSize(8);
        settings.setMinimumLogicalFontSize(8);
        settings.setDefaultFontSize(16); //Defines the default font size.
        settings.setDefaultFixedFontSize(16);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUserAgentString(null);
        settings.setNeedInitialFocus(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    private void initWebView(){
        // The two client fields are already set here, because instance initializers run right
        // after super(...) returns and before initWebView is called.
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);

        configureSettings();

        Bundle videoBundle = new Bundle();
        videoBundle.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏；不设置默认false，
        videoBundle.putBoolean("supportLiteWnd", false);//false：关闭小窗；其它值：开启小窗；默认false
        videoBundle.putInt("DefaultVideoScreen", 1);//1：以页面内开始播放，2：以全屏开始播放；默认：1
        // The video parameters are passed only when an X5 extension is returned.
        if (getX5WebViewExtension() != null){
            getX5WebViewExtension().invokeMiscMethod("setVideoParams", videoBundle);
        }
    }

    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
            // Returning true after loadUrl tells the engine that this client handled the request.
            webView.loadUrl(s);
            return true;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient(){
        //这两个变量用于全屏播放
        View customView;
        // customView is non-null exactly while it sits in customViewContainer.
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // customViewContainer需要进行处理的view覆盖
            ((Activity) WebView.this.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            WebView.this.setVisibility(View.INVISIBLE);

            // A second show request is declined at once through its own callback, and by then the
            // orientation and visibility changes above have already been made.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customViewContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            customViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Restores portrait, detaches the video view and hides the container, notifies the
            // saved callback, and only then shows this view again.
            if (customView != null) {
                ((Activity) WebView.this.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                customView.setVisibility(View.GONE);
                customViewContainer.removeView(customView);
                customView = null;
                customViewContainer.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();
                WebView.this.setVisibility(View.VISIBLE);
            }
        }
    };
}
