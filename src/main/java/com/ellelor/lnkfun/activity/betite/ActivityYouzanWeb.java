/*
 * Hosts a web page in a Tencent X5 WebView, starting from a URL passed in the launching intent,
 * under a title bar with back, close, refresh and share buttons. initView wires the buttons, reads
 * the intent extras, configures the WebView through setupWebView and loads the starting URL. The
 * host of that starting URL is the only host that may receive replies from the JavaScript bridge.
 * The WebViewClient callbacks sort each URL to toggle the share button, record the shareable URL
 * and drive a Lottie loading animation. Pages talk back through JSBridge, and a login-success
 * event from EventBus triggers a server login call.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.common.ShareType;
import com.ellelor.lnkfun.entity.youzan.YZtokenData;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.widget.CustomShareBoard;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityYouzanWeb extends BaseMoquActivity {

    /**
     * Intent extra keys read in initView and written by the toYouZanWeb helpers.
     */
    public static final String PAGE_TITLE = "PAGE_TITLE";
    public static final String SHOW_TITLE_BAR = "SHOW_TITLE_BAR";
    public static final String SIGN_URL = "URL";
    /**
     * Only compared in onActivityResult; any other result than RESULT_OK for this code backs out
     * of the page.
     */
    private static final int REQUEST_LOGIN = 16;
    private View titleBarView;
    private TextView shareBtn;
    private TextView refreshBtn;
    private WebView mWebView;
    private LottieAnimationView animationView;
    private TextView tv_title;
    private String pageTitle;
    private String currentUrl;
    /**
     * Parsed once from the starting URL and never updated by later navigation, so isTrustedPage
     * always compares against the first page's host.
     */
    private Uri trustedUri;
    /**
     * Set in onPageFinished only for the comment and address pages under the shop prefix, and
     * cleared on other shop pages; while empty, the share button click does nothing.
     */
    private String fenXiaoShareUrl;
    private boolean showTitleBar;
    // 0首页  1商品页 2 feature/wscvis页 3其他
    private int pageType = 0;
    /**
     * Holds the starting URL plus, for each http navigation not ending in "apk", the URL that was
     * current before it.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_youzan_web;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Paired with the unregister call in onDestroy; needed so onEventMainThread receives login
        // events.
        EventBus.getDefault().register(this);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to onBackPressed, which steps back through WebView history before
                // finishing.
                if (mWebView != null) {
                    onBackPressed();
                }
            }
        });
        titleBarView = findViewById(R.id.rl_title_bar);
        shareBtn = findViewById(R.id.ib_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(fenXiaoShareUrl)) {
                    String title;
                    // The address page gets the first title; any other stored URL, which can only
                    // be the comment page, gets the second.
                    if (fenXiaoShareUrl.contains("pages/user/address/address")) {
                        title = "书艺优惠码";
                    } else {
                        title = "书艺分销中心";
                    }
                    String url = fenXiaoShareUrl;
                    // The image URL is passed empty, so the share carries only title, description
                    // and link.
                    showShare(title, "", "用户充值有优惠，推荐官推荐有分成。", url);
                }
            }
        });
        refreshBtn = findViewById(R.id.ib_refresh);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        });
        tv_title = findViewById(R.id.tv_title);
        // When this extra is set, onReceivedTitle leaves the label alone, so an explicit title
        // wins over the page's own title.
        pageTitle = getIntent().getStringExtra(PAGE_TITLE);
        if (!TextUtils.isEmpty(pageTitle)) {
            tv_title.setText(pageTitle);
        }
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        animationView = findViewById(R.id.animation_view);
        mWebView = findViewById(R.id.webview);
        setupWebView();
        String url = getIntent().getStringExtra(SIGN_URL);
        // Defaults to true. The bar is hidden when the extra is false, or when the URL contains
        // "battle" even if the extra is true.
        showTitleBar = getIntent().getBooleanExtra(SHOW_TITLE_BAR, true);
        if (!showTitleBar || (!TextUtils.isEmpty(url) && url.contains("battle"))) {
            titleBarView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(url)) {
            // Recorded before loading so the trust check has a host by the time the first page can
            // call the bridge.
            trustedUri = Uri.parse(url);
            mWebView.loadUrl(url);
            loadHistoryUrls.add(url);
        }
    }

    private void login(String userId) {
        MoQuApiNew.getInstance().youZanLogin(userId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                LogUtil.e("eeee", e.toString());
            }

            @Override
            public void onSuccess(ResultEntity result) {
                YZtokenData yZtokenData = result.getEntity(YZtokenData.class);
                if (yZtokenData != null) {
                    syncYzUser(yZtokenData);
                }
            }
        });
    }

    private void syncYzUser(YZtokenData yZtokenData) {
    }

    private void setupWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);// 设置WebView属性，能够执行Javascript脚本
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置不加载缓存
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSaveFormData(false);
        String userAgentString = mWebView.getSettings().getUserAgentString();
        // Appends a marker to the default user agent, e.g. "... Mobile Safari/537.36" becomes "...
        // Mobile Safari/537.36 MoQu".
        userAgentString += " MoQu";
        mWebView.getSettings().setUserAgentString(userAgentString);
        // Pages reach this as window.JSBridge.postMessage(json); see JSBridge for the methods it
        // accepts.
        mWebView.addJavascriptInterface(new JSBridge(), "JSBridge");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(pageTitle)) {
                    // A trimmed title of 12 characters keeps its first 9 plus "...", giving a
                    // 12-character label; a title of 9 or fewer trimmed characters is shown as
                    // received, surrounding spaces included.
                    if (title.trim().length() > 9) {
                        title = title.trim().substring(0, 9)+"...";
                    }
                    tv_title.setText(title);
                }
            }

            @Override
            public void onShowCustomView(android.view.View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                // Reports the custom view as hidden right after it is shown, so full-screen
                // requests such as video are dismissed at once.
                customViewCallback.onCustomViewHidden();
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                LogUtil.d("ldf", "onPageFinished url=" + s);
                // Only URLs under the shop prefix change the share state here; other pages keep
                // what onPageStarted set.
                if (s.startsWith("https://wx.shop.example")) {
                    if (s.contains("pages/user/comment/comment") || s.contains("pages/user/address/address")) {
                        shareBtn.setVisibility(View.VISIBLE);
                        fenXiaoShareUrl = s;
                    } else {
                        shareBtn.setVisibility(View.GONE);
                        fenXiaoShareUrl = null;
                    }
                }
                // Ends the animation that onPageStarted starts for "battle" URLs.
                if (s.contains("battle")) {
                    hideLoading();
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                LogUtil.d("ldf", "onPageStarted url=" + url);
                // Runs before onPageFinished for the same page, so the shop check there can
                // override the button visibility chosen here. The checks run in order, so a URL
                // containing both "goods" and "battle" counts as type 1 and shows no loading
                // animation.
                currentUrl = url;
                if (currentUrl.contains("homepage")) {
                    pageType = 0;
                    shareBtn.setVisibility(View.VISIBLE);
                } else if (currentUrl.contains("goods")) {
                    pageType = 1;
                    shareBtn.setVisibility(View.VISIBLE);
                } else if (currentUrl.contains("feature")) {
                    pageType = 2;
                    shareBtn.setVisibility(View.VISIBLE);
                } else if (currentUrl.contains("wscvis")) {
                    pageType = 2;
                    shareBtn.setVisibility(View.VISIBLE);
                } else if (currentUrl.contains("battle")) {
                    // This branch leaves pageType and the share button as they were for the
                    // previous page.
                    showLoading();
                } else {
                    pageType = 3;
                    shareBtn.setVisibility(View.GONE);
                }
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("ldf url=" + url);
                // Non-http schemes, such as a tel: link, go to the system as a VIEW intent; an
                // exception from startActivity is caught. Returning true keeps the WebView from
                // loading them either way.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // The check is case-sensitive; a URL ending "apk" is opened outside the WebView
                // through a browsable VIEW intent.
                if (url.endsWith("apk")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                } else {
                    // Records currentUrl, the page being left, not the new url; returning the
                    // default result lets the WebView load it.
                    loadHistoryUrls.add(currentUrl);
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // Only the download URL is used; the user agent, content disposition, MIME type
                // and length arguments are ignored, and the URL is opened through a browsable VIEW
                // intent.
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri content_url = Uri.parse(s);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }

    /**
     * Compares hosts case-insensitively, e.g. a start URL on "Shop.Example" trusts a current page
     * on "shop.example". It returns false when no page is loaded, no start URL was given, or the
     * start URL has no host.
     */
    private boolean isTrustedPage() {
        String pageUrl = mWebView != null ? mWebView.getUrl() : null;
        if (TextUtils.isEmpty(pageUrl) || trustedUri == null || TextUtils.isEmpty(trustedUri.getHost())) {
            return false;
        }
        return trustedUri.getHost().equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    private void showLoading() {
        // The animation is set again on every show, so each call restarts it from the raw
        // resource.
        animationView.setVisibility(View.VISIBLE);
        animationView.setAnimation(R.raw.ft_skeleton_animation);
        animationView.playAnimation();
    }

    private void hideLoading() {
        animationView.cancelAnimation();
        animationView.setVisibility(View.GONE);
    }

    private void showShare(String title, String imgUrl, String desc, String url) {
        // The board pops up at the bottom of the window over a translucent black background and is
        // dismissed when the share callback reports 0.
        final CustomShareBoard shareBoard = new CustomShareBoard(this, false, "");
        shareBoard.addShareContent(title, imgUrl, 0, desc, url);
        shareBoard.setShareResultCallback(new CustomShareBoard.ShareResultCallback() {
            @Override
            public void onShareResult(int result, ShareType type) {
                if (result == 0) {
                    shareBoard.dismiss();
                }
            }
        });
        shareBoard.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        shareBoard.showAtLocation(ActivityYouzanWeb.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("eeee", "requestCode=" + requestCode + " resultCode=" + resultCode);
        if (requestCode == REQUEST_LOGIN) {
            // -1 is Activity.RESULT_OK.
            if (resultCode != -1) {
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through WebView history first; the activity finishes only when there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Nulled after destroy so that handlers which check mWebView for null skip the
            // destroyed view.
            mWebView.destroy();
            mWebView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; the server login runs only if MoquContext still reports a
     * logged-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.LoginSuccessEvent loginSuccess) {
        LogUtil.d("eeee", "LoginSuccessEvent");
        if (MoquContext.getInstance().isLogin()) {
            login(MoquContext.getInstance().getUserId_2());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.resumeTimers();
            mWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.resumeTimers();
            mWebView.onResume();
        }
    }

    /**
     * Pages call these methods on a WebView background thread, not the UI thread, so replies and
     * finishing are posted with runOnUiThread. Messages are JSON objects with a "method" field,
     * and getUserInfo also needs a "callbackId".
     */
    public class JSBridge {
        @JavascriptInterface
        public void postMessage(String param) {
            LogUtil.e("ldf", "---------postMessage-------------message=" + param);
            try {
                JSONObject jsonObject = new JSONObject(param);
                // A message that is not JSON, or lacks "method" or "callbackId", throws
                // JSONException; the catch below logs it and sends no reply.
                String method = jsonObject.getString("method");
                MoquContext.getInstance().getUserId_2();
                String token = MoquContext.getInstance().getToken();
                MoquContext.getInstance().getCurrentUser().getPhone();
                MoquContext.getInstance().getCurrentUser().getUserName();
                MoquContext.getInstance().getCurrentUser().getHeadImgThumb();
                if ("getUserInfo".equals(method)) {
                    JSONObject json = new JSONObject();
                    json.put("token", token);
                    String callbackId = jsonObject.getString("callbackId");
                    // With callbackId "7" and token "abc", this builds
                    // window.handleJSBridgeMessage({callbackId: '7', data: {"token":"abc"}}).
                    String sendMessageStr = "window.handleJSBridgeMessage({callbackId: '" + callbackId
                            + "', data: " + json.toString() + "})";
                    runOnUiThread(() -> {
                        // Trust is checked on the UI thread when the reply is sent, against the
                        // page shown at that moment, so the token goes only to pages on the
                        // starting host.
                        if (mWebView != null && isTrustedPage()) {
                            mWebView.evaluateJavascript(sendMessageStr, null);
                        }
                    });
                } else if ("closeWebView".equals(method)) {
                    // Any other method name is ignored.
                    runOnUiThread(() -> ActivityYouzanWeb.this.finish());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without extras, the title bar is shown and the label takes the page's own title.
     */
    public static void toYouZanWeb(Context context, String url) {
        Intent intent = new Intent(context, ActivityYouzanWeb.class);
        intent.putExtra(SIGN_URL, url);
        context.startActivity(intent);
    }

    public static void toYouZanWeb(Context context, String url, boolean showTitleBar) {
        Intent intent = new Intent(context, ActivityYouzanWeb.class);
        intent.putExtra(SIGN_URL, url);
        intent.putExtra(SHOW_TITLE_BAR, showTitleBar);
        context.startActivity(intent);
    }

    /**
     * A non-empty pageTitle fixes the label for every page loaded in this screen.
     */
    public static void toYouZanWeb(Context context, String url, String pageTitle) {
        Intent intent = new Intent(context, ActivityYouzanWeb.class);
        intent.putExtra(SIGN_URL, url);
        intent.putExtra(PAGE_TITLE, pageTitle);
        context.startActivity(intent);
    }
}
