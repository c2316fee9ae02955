/*
 * Shows a single article passed in the intent as an STZiXunBean: the page at its url loads in an
 * embedded browser, and the title bar offers back, collect/uncollect and share. getIntentData runs
 * first in initData because every later step relies on the bean and its id. The mCollected flag
 * and the collection icon are kept in step by initData (from the caller's fromType),
 * checkCollected (server state) and doCollection/deleteCollection (after taps), and the tap
 * handler picks the call from the flag. Network callbacks skip all UI work once the activity is
 * finishing.
 */
package com.ellelor.lnkfun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.zixun.STZiXunBean;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.widget.CustomShareBoard;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youzan.androidsdkx5.YouzanBrowser;

import org.greenrobot.eventbus.EventBus;

public class ShuTanZiXunDetailActivity extends BaseMoquActivity {
    private ImageView ibBack;
    private TextView tvTitle;
    private ImageView ivCollection;
    private ImageView ivShare;
    private TextView tvZiXunTitle;
    private TextView tvSource;
    private TextView tvTime;
    private TextView tvZiXunContent;
    private ImageView ivPic;
    private YouzanBrowser mWebView;
    private String title;
    private String mFromType;
    private String ziXunId;
    private String mUrl;

    /**
     * True when the article is in the user's collection, shown as icon_right_uncollect; false
     * shows icon_right_collect.
     */
    private boolean mCollected;
    private STZiXunBean stZiXunBean;

    @Override
    protected int getContentView() {
        return R.layout.activity_zi_xun_detail;
    }

    /**
     * Asks the server only for logged-in users. A reply string of "1" means collected, and
     * anything else, including null, means not collected. A failed request keeps the state that
     * initData set from fromType.
     */
    private void checkCollected() {
        if (MoquContext.getInstance().isLogin()) {


            MoQuApiNew.getInstance().checkZiXunCollect(ziXunId, new ResultCallback<ResultEntity>() {
                @Override
                public void onSuccess(ResultEntity resultEntity) {
                    if (isFinishing()) {
                        return;
                    }
                    if (resultEntity != null && resultEntity.isSuccess()) {
                        String status = resultEntity.getEntity(String.class);
                        mCollected = "1".equals(status);
                        ivCollection.setImageResource(mCollected ? R.drawable.icon_right_uncollect : R.drawable.icon_right_collect);
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }


    }

    private void deleteCollection() {


        // A logged-out user is sent to login and nothing changes; the tap has to be repeated after
        // logging in.
        if (!MoquContext.getInstance().isLogin()) {
            ActivityLogin.toLogin(ShuTanZiXunDetailActivity.this);
            return;
        }
        // The progress dialog is closed in both callbacks.
        ProcessDialogUtils.showProcessDialog(this);

        MoQuApiNew.getInstance().unCollectZiXun(ziXunId, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (ShuTanZiXunDetailActivity.this.isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();

                if (resultEntity != null) {
                    // The flag and icon change only when the server reports success, but its
                    // message is shown either way.
                    if (resultEntity.isSuccess()) {
                        mCollected = false;
                        ivCollection.setImageResource(R.drawable.icon_right_collect);
                    }
                    ToastUtil.showShortToast(resultEntity.getMsg());

                    // When opened from the collected list, any non-null reply posts UnCollectEvent
                    // and closes this screen, whether or not the removal succeeded.
                    if ("type_collected_zi_xun".equals(mFromType)) {
                        EventBus.getDefault().post(new MQEventBus.UnCollectEvent(ziXunId, mFromType));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (ShuTanZiXunDetailActivity.this.isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(e.getMessage());

            }
        });
    }

    /**
     * Mirrors deleteCollection without the event: on success the flag becomes true and the icon
     * switches to the uncollect image.
     */
    private void doCollection() {


        if (!MoquContext.getInstance().isLogin()) {
            ActivityLogin.toLogin(ShuTanZiXunDetailActivity.this);
            return;
        }
        ProcessDialogUtils.showProcessDialog(this);

        MoQuApiNew.getInstance().doCollectZiXun(ziXunId, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (ShuTanZiXunDetailActivity.this.isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (resultEntity != null) {
                    if (resultEntity.isSuccess()) {
                        mCollected = true;
                        ivCollection.setImageResource(R.drawable.icon_right_uncollect);
                    }
                    ToastUtil.showShortToast(resultEntity.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (ShuTanZiXunDetailActivity.this.isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(e.getMessage());
            }
        });
    }

    /**
     * Reads the caller's extras. Without a "detail" bean it shows an error toast and finishes;
     * finish() does not stop initData, which therefore checks the bean again.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        mFromType = intent.getStringExtra("fromType");
        stZiXunBean = (STZiXunBean) intent.getSerializableExtra("detail");
        if (stZiXunBean == null) {
            ToastUtil.showShortToast("数据错误");
            finish();
            return;
        }
        mUrl = stZiXunBean.share_url;
        // The article id keys all three collection API calls.
        ziXunId = stZiXunBean.id;

    }


    private void setupWebView() {
        // Mixed content mode exists from API 21; always allowing it lets an HTTPS page load HTTP
        // resources. Caching is off, so each visit fetches the page fresh.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                // Every request for a custom full-screen view, such as full-screen video, is
                // reported hidden at once, so the page stays in its normal layout.
                customViewCallback.onCustomViewHidden();
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Any URL not starting with "http" (for example "tel:123") is handed to the
                // system. If no app handles it, the exception is printed, and true is still
                // returned so the web view never tries to load it.
                if (!url.startsWith("http")) {
                    //跳转到其他app
                    try {
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        ShuTanZiXunDetailActivity.this.startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.endsWith("apk")) {
                    // URLs ending in "apk" open outside the web view through a browsable VIEW
                    // intent; all other http(s) links load in place.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(content_url);
                    ShuTanZiXunDetailActivity.this.startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        // Every download the page starts is likewise passed to an external VIEW intent rather than
        // saved here.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(content_url);
                ShuTanZiXunDetailActivity.this.startActivity(intent);
            }
        });
        mWebView.hideTopbar(false);

    }

    /**
     * fromType sets the initial collection state in initData: "type_collected_zi_xun" means
     * collected and "type_zi_xun_list" means not. Other values leave the flag false and the
     * layout's icon until checkCollected answers. The bean is read back with getSerializableExtra.
     */
    public static void toZiXunDetail(Context context, String fromType, String title, STZiXunBean stZiXunDetailBean) {
        Intent intent = new Intent(context, ShuTanZiXunDetailActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("title", title);
        intent.putExtra("detail", stZiXunDetailBean);

        context.startActivity(intent);
    }

    @Override

    protected void initData() {
        getIntentData();
        if (stZiXunBean == null) {
            return;
        }
        tvTitle.setText(title);
        ibBack.setOnClickListener(v -> finish());
        ivCollection.setVisibility(View.VISIBLE);
        // This state comes from the caller and is shown before the server check; checkCollected,
        // called last, may overwrite it.
        if ("type_collected_zi_xun".equals(mFromType)) {
            mCollected = true;
            ivCollection.setImageResource(R.drawable.icon_right_uncollect);
        } else if ("type_zi_xun_list".equals(mFromType)) {
            mCollected = false;
            ivCollection.setImageResource(R.drawable.icon_right_collect);
        }
        ivCollection.setOnClickListener(v -> {
            if (!mCollected) {
                doCollection();
            } else {
                deleteCollection();
            }
        });

        ivShare.setOnClickListener(v -> {
            if (stZiXunBean == null) {
                return;
            }
            // Shares the bean's memo as the text and its url as the link.
            String shareContent = stZiXunBean.memo;
            CustomShareBoard shareBoard = new CustomShareBoard(ShuTanZiXunDetailActivity.this, false, null);
            shareBoard.addShareContent("笔韵APP", "", 0, shareContent, stZiXunBean.url);
            shareBoard.setShareResultCallback((result, shareType) -> {
                // The board is dismissed only for result 0.
                if (result == 0) {
                    shareBoard.dismiss();
                }
            });
            // ARGB 0xB0000000 is black at alpha 176 of 255, dimming the page behind the board.
            shareBoard.setBackgroundDrawable(new ColorDrawable(0xB0000000));
            shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        });
        // The clients are installed before the first loadUrl so they also handle that load. The
        // page shown is url, not share_url.
        setupWebView();
        mWebView.loadUrl(stZiXunBean.url);
        checkCollected();

    }

    @Override
    protected void initView() {
        // Must run before initData, which uses these views.
        ibBack = (ImageView) getViewById(R.id.ib_back);
        tvTitle = (TextView) getViewById(R.id.tv_title);
        ivCollection = (ImageView) getViewById(R.id.iv_collection);
        ivShare = (ImageView) getViewById(R.id.iv_share);
        tvZiXunTitle = (TextView) getViewById(R.id.tv_zi_xun_title);
        tvSource = (TextView) getViewById(R.id.tv_source);
        tvTime = (TextView) getViewById(R.id.tv_time);
        tvZiXunContent = (TextView) getViewById(R.id.tv_zi_xun_content);
        ivPic = (ImageView) getViewById(R.id.iv_pic);
        mWebView = findViewById(R.id.webview);


    }


}
