/*
 * Wraps one ADWebView so callers can configure it, load content into it and tear it down through
 * one object. The load and visibility methods do nothing once the view is null. initWebView,
 * setWebViewClient and getWebView use the view directly, so they must be called before destory().
 * initWebView sets up JavaScript, storage, zoom and scrolling, and destory detaches and releases
 * the view and drops the reference.
 */
package com.tortelix.ad.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortelix.ad.widget.ADWebView;

public class WebViewHelper {
    public ADWebView mWebView;
    public WebViewHelper(ADWebView mWebView){
        this.mWebView =mWebView;
    }

    public void reload(){
        if(mWebView !=null){
            mWebView.reload();
        }
    }

    public void loadUrl(String url){
        if(mWebView !=null){
            mWebView.loadUrl(url);
        }
    }

    public void loadDataWithBaseURL(String baseUrl,String html){
        if(mWebView !=null){
            // Loads the HTML as text/html in UTF-8 with no history URL, so relative links resolve
            // against baseUrl.
            mWebView.loadDataWithBaseURL(baseUrl,html,"text/html","utf-8",null);
        }
    }

    public void setVisibility(int visibility){
        if(mWebView !=null){
            mWebView.setVisibility(visibility);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(Context context) {
        WebSettings settings = mWebView.getSettings();
        CookieManager.getInstance().setAcceptCookie(true);
        // Plugins load on demand, and only on API levels above 8.
        if (Build.VERSION.SDK_INT > 8)
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mWebView.setLongClickable(false);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setDrawingCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);

		// From Lollipop on, lets https pages load http resources, which are otherwise blocked by
		// default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
        settings.setDefaultTextEncodingName("UTF-8");


        // The database path is the app data directory plus /databases/. A null parent directory
        // throws here, and catching it lets the rest of the setup still run.
        try {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            String databasePath = context.getFilesDir().getParentFile().getPath() + "/databases/";
            settings.setDatabasePath(databasePath);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        settings.setAllowFileAccess(true);
        // Pages may read files, but on API 16 and up file URLs may not reach other files or other
        // origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            settings.setAllowFileAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Always loads from the network and ignores any cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Replaces the INSIDE_OVERLAY style set earlier, since the last call wins.
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollbarOverlay(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.requestFocus();

    }

    public void setWebViewClient(WebChromeClient client, WebViewClient viewClient, DownloadListener downloadListener) {
        mWebView.setWebChromeClient(client);
        mWebView.setWebViewClient(viewClient);
        mWebView.setDownloadListener(downloadListener);
    }

    public ADWebView getWebView() {
        return mWebView;
    }

    /**
     * Order matters: the view is removed from its parent first, loading stops, its state is
     * cleared and destroy() runs last. The field is then set to null so the guarded methods do
     * nothing.
     */
    public void destory() {
        if (mWebView != null) {
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.removeAllViewsInLayout();
            mWebView.removeAllViews();
            mWebView.setWebViewClient(null);
            mWebView.clearCache(true);

            mWebView.clearHistory();
            CookieSyncManager.getInstance().stopSync();
            mWebView.destroy();
            mWebView = null;
        }
    }

}
