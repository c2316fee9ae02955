/*
 * Hosts a Youzan X5 browser that loads the URL passed in the start intent and shows either a fixed
 * title from the intent or the page's own title. initView wires the toolbar buttons, then calls
 * setupWebView, which subscribes to the SDK's auth, share and chooser events and installs clients
 * that sort each page into pageType and toggle the share button. When the SDK reports that login
 * is needed and the app user is signed in, login fetches a token from the backend and syncYzUser
 * pushes it into the SDK and the WebView, then reloads. A LoginSuccessEvent from the event bus
 * starts the same path. Back navigation walks the WebView history before finishing.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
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
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdkx5.YouzanBrowser;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityYouzanNewWeb extends BaseMoquActivity {
    /**
     * Intent extra keys read in initView; toYouZanWeb is the shown way to fill them.
     */
    public static final String SIGN_URL = "URL";
    public static final String PAGE_TITLE = "PAGE_TITLE";

    /**
     * onActivityResult treats results with this request code as login results; any other code is
     * passed to the browser's file receiver.
     */
    private static final int REQUEST_LOGIN = 16;

    private YouzanBrowser mWebView;

    /**
     * Set in onPageStarted. It is the share link for pageType 0 and is appended to loadHistoryUrls
     * before each http navigation.
     */
    private String currentUrl;

    /**
     * Receives the initial URL in initView and then the page being left on each http navigation in
     * shouldOverrideUrlLoading.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();

    private String pageTitle;
    private TextView refreshBtn, shareBtn;
    /**
     * Written only by onPageStarted from URL substrings and read by the share event; type 3 leaves
     * every share field empty.
     */
    private int pageType = 0; // 当前网页的类型，0：有赞商城，1：商品详情，2：促销活动 3:其他
    private TextView tv_title;

    /**
     * Non-empty only after onPageFinished on the shop host for the comment or address paths; the
     * share button then also opens a board for this URL.
     */
    private String fenXiaoShareUrl;

    /**
     * No PAGE_TITLE extra is sent, so the title bar follows the page title from onReceivedTitle.
     */
    public static void toYouZanWeb(Context context, String url) {
        Intent intent = new Intent(context, ActivityYouzanNewWeb.class);
        intent.putExtra(SIGN_URL, url);
        context.startActivity(intent);
    }

    /**
     * A non-empty title stays in the title bar, because onReceivedTitle only writes when pageTitle
     * is empty.
     */
    public static void toYouZanWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, ActivityYouzanNewWeb.class);
        intent.putExtra(SIGN_URL, url);
        intent.putExtra(PAGE_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_youzan_web;
    }

    @Override
    protected void initData() {

    }

    /**
     * 有赞商城登录验证
     */
    private void login(String partnerUserId) {
        // A failure is only logged, so the browser keeps running without a token. On success, a
        // null entity also ends here without syncing.
        MoQuApiNew.getInstance().youZanLogin(partnerUserId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                LogUtil.e("eeee", e.toString());
            }

            @Override
            public void onSuccess(ResultEntity result) {
                YZtokenData tokenData = result.getEntity(YZtokenData.class);
                if (tokenData != null) {
                    syncYzUser(tokenData);
                }
            }
        });
    }

    /**
     * Must run after initView has assigned mWebView, shareBtn and tv_title, because the listeners
     * below use them.
     */
    private void setupWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from Lollipop on, hence the version check.
            mWebView.getSettings().setMixedContentMode(0);
        }
        mWebView.getSettings().setCacheMode(2); // 不使用缓存
        // If the app user is not signed in, the app login screen opens whatever needLogin says. If
        // they are signed in, a token is fetched only when needLogin is true.
        mWebView.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean needLogin) {
                LogUtil.d("eeee", "needLogin=" + needLogin);
                if (!MoquContext.getInstance().isLogin()) {
                    ActivityLogin.toLogin(ActivityYouzanNewWeb.this);
                } else {
                    if (needLogin) {
                        String partnerUserId = MoquContext.getInstance().getUserId_2();
                        login(partnerUserId);
                    }
                }
            }
        });

        // For pageType 0 the model is ignored: the current URL is shared with a fixed title and a
        // blank image and description. For types 1 and 2 the model's fields are used. For type 3
        // all four strings stay empty, yet showShare still runs.
        mWebView.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {
                // 分享
                String imgUrl = "", link = "", title = "", desc = "";
                if (pageType == 0) {
                    title = "墨趣文房";
                    desc = "";
                    imgUrl = "";
                    link = currentUrl;
                } else if (pageType == 1) {// 商品详情
                    imgUrl = goodsShareModel.getImgUrl();
                    title = goodsShareModel.getTitle();   //标题
                    desc = goodsShareModel.getDesc();    //分享描述
                    link = goodsShareModel.getLink();    //分享链接
                } else if (pageType == 2) { // 促销活动
                    imgUrl = goodsShareModel.getImgUrl();
                    title = goodsShareModel.getTitle();
                    desc = goodsShareModel.getDesc();
                    link = goodsShareModel.getLink();
                }
                showShare(title, imgUrl, desc, link);
            }
        });

        // The result comes back through onActivityResult and reaches receiveFile unless the SDK
        // uses the same request code as REQUEST_LOGIN.
        mWebView.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException {
                startActivityForResult(intent, requestCode);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Example: "  Spring Sale Today " trims to 17 characters, so the bar shows "Spring
                // Sa...". A title of 9 or fewer trimmed characters is set as received, untrimmed.
                if (TextUtils.isEmpty(pageTitle)) {
                    if (title.trim().length() > 9) {
                        title = title.trim().substring(0, 9) + "...";
                    }
                    tv_title.setText(title);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Telling the engine the custom view is already hidden right after it is offered
                // means no fullscreen view stays on screen.
                callback.onCustomViewHidden();
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentUrl = url;

                // The first match wins. For example, ".../homepage?goods=1" becomes type 0 and not
                // type 1. Any URL with none of the four substrings hides the share button.
                if (currentUrl.contains("homepage")) {//商城主页
                    pageType = 0;
                    shareBtn.setVisibility(View.VISIBLE);
                } else if (currentUrl.contains("goods")) {//商品详情
                    pageType = 1;
                    shareBtn.setVisibility(View.VISIBLE);
                } else if (currentUrl.contains("feature")) {
                    pageType = 2;
                    shareBtn.setVisibility(View.VISIBLE);
                } else if (currentUrl.contains("wscvis")) {
                    pageType = 2;
                    shareBtn.setVisibility(View.VISIBLE);
                } else {
                    pageType = 3;
                    shareBtn.setVisibility(View.GONE);
                }

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished runs after onPageStarted for the same load, so on this host it
                // overrides the visibility chosen there. On other hosts both the visibility and
                // fenXiaoShareUrl keep their earlier values.
                if (url.startsWith("https://wx.shop.example")) {
                    if (url.contains("pages/user/comment/comment") || url.contains("pages/user/address/address")) {//用户优惠码和分销中心展示分享按钮，直接分享当前页面
                        shareBtn.setVisibility(View.VISIBLE);
                        fenXiaoShareUrl = url;
                    } else {
                        shareBtn.setVisibility(View.GONE);
                        fenXiaoShareUrl = null;
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The prefix check also passes "https". Other schemes go to the system, and
                // returning true stops the WebView from loading them even when no app handles the
                // intent and the exception is only printed.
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
                // Any http URL whose text ends in "apk" is handed to an outside viewer instead of
                // loading. This startActivity has no catch, unlike the branch above.
                if (url.endsWith("apk")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(uri);
                    startActivity(intent);
                    return true;
                }
                // Records the page being left, not the target URL, before the WebView continues
                // with its default handling.
                loadHistoryUrls.add(currentUrl);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Downloads never run in the WebView; their URL is opened through a browsable VIEW intent.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        mWebView.hideTopbar(false);
    }


    /**
     * The board closes itself only when the result is 0; other results leave it open. The
     * background is translucent black and the board is anchored to the bottom of the window.
     */
    private void showShare(String title, String imgUrl, String desc, String shareUrl) {
        /* 创建ShareDialog */
        final CustomShareBoard shareBoard = new CustomShareBoard(this, false, "");
        shareBoard.addShareContent(title, imgUrl, 0, desc, shareUrl);
        shareBoard.setShareResultCallback(new CustomShareBoard.ShareResultCallback() {
            @Override
            public void onShareResult(int result, ShareType platform) {
                if (result == 0) {
                    shareBoard.dismiss();
                }

            }
        });
        shareBoard.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 同步用户信息给有赞SDK
     */
    private void syncYzUser(YZtokenData tokenData) {
        YouzanToken token = new YouzanToken();
        // All three token fields must be non-null, since trim is called on each of them.
        token.setAccessToken(tokenData.getAccess_token().trim());
        token.setCookieKey(tokenData.getCookie_key().trim());
        token.setCookieValue(tokenData.getCookie_value().trim());

        LogUtil.d("sync YouzanToken");

        // 同步全局
        YouzanSDK.sync(this, token);
        if (mWebView != null) {
            //同步WebView
            mWebView.sync(token);
            //刷新改变
            mWebView.reload();
        }
    }

    @Override
    protected void initView() {
        // Paired with the unregister call in onDestroy, so LoginSuccessEvent reaches this screen
        // only while it exists.
        EventBus.getDefault().register(this);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null) {
                    onBackPressed();
                }
            }
        });
        shareBtn = findViewById(R.id.ib_share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Besides sharePage, a non-empty fenXiaoShareUrl opens the app's own board. The
                // address path gets the coupon-code title and any other stored path, here the
                // comment path, gets the distribution-center title.
                mWebView.sharePage();
                if (!TextUtils.isEmpty(fenXiaoShareUrl)) {
                    String shareTitle = "";
                    if (fenXiaoShareUrl.contains("pages/user/address/address")) {
                        shareTitle = "墨趣优惠码";
                    } else {
                        shareTitle = "墨趣分销中心";
                    }
                    String shareUrl = fenXiaoShareUrl;
                    showShare(shareTitle, "", "用户充值有优惠，推荐官推荐有分成。", shareUrl);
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
        // Read before setupWebView installs onReceivedTitle, which checks pageTitle to decide
        // whether page titles may replace it.
        pageTitle = getIntent().getStringExtra(PAGE_TITLE);
        if (!TextUtils.isEmpty(pageTitle)) {
            tv_title.setText(pageTitle);
        }

        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView = (YouzanBrowser) findViewById(R.id.webview);

        setupWebView();

        // Loaded only after setupWebView, so the first page already goes through the clients and
        // event handlers. An empty extra leaves the browser blank.
        String url = getIntent().getStringExtra(SIGN_URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
            loadHistoryUrls.add(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("eeee", "requestCode=" + requestCode + " resultCode=" + resultCode);
        // A cancelled login tells the browser no user is synced and leaves the page. A RESULT_OK
        // login result does nothing here.
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode != RESULT_OK) {
                if (mWebView != null) {
                    mWebView.syncNot();
                }
                onBackPressed();
            }
        } else {
            // Every other request code, including chooser results, is passed to the browser; data
            // may be null when the picker was cancelled.
            mWebView.receiveFile(requestCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the WebView history first and finishes only when there is no earlier
        // page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field makes the null checks in the later callbacks skip the destroyed
        // browser.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and starts the same token fetch as the auth event, but only if the
     * app reports a signed-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.LoginSuccessEvent event) {
        LogUtil.d("eeee", "LoginSuccessEvent");
        if (MoquContext.getInstance().isLogin()) {
            String partnerUserId = MoquContext.getInstance().getUserId_2();
            login(partnerUserId);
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
}
