/*
 * Runs a full-screen ad screen in one of two modes, chosen by the "TYPE" intent extra. With 10010,
 * it plays the "VIDEOPATH" video through a MediaPlayer drawn on a SurfaceView, with a mute toggle,
 * a countdown ring and an optional banner; when playback ends it swaps in a WebView showing the
 * entity's html_snippet and a close button. With any other value, it loads the "URL" extra in a
 * WebView below a title bar. Progress is sent to listeners as plain broadcasts via sendMessage,
 * and tracking URLs go through ReportUtil.reprot, guarded by one-shot flags on the entity and
 * static flags on AdClickUtil. The fields isPlaying, pause and currentposition are shared by the
 * lifecycle callbacks, the player listeners and the 500 ms polling loop, and together they decide
 * when playback starts, resumes or reports.
 */
package com.tortelix.ad.module;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortelix.ad.ads.Location;
import com.tortelix.ad.model.ADEntity;
import com.tortelix.ad.model.VideoPlayPercentageEntity;
import com.tortelix.ad.util.AdClickUtil;
import com.tortelix.ad.util.AssetsUtil;
import com.tortelix.ad.util.Constant;
import com.tortelix.ad.util.IdiUtils;
import com.tortelix.ad.util.LogUtils;
import com.tortelix.ad.util.ReportUtil;
import com.tortelix.ad.util.assets.ResFactory;
import com.tortelix.ad.util.image.ImageLoader;
import com.tortelix.ad.widget.ADWebView;
import com.tortelix.ad.widget.AdButton;
import com.tortelix.ad.widget.CircleProgressBar;
import com.tortelix.ad.widget.NumberProgressBar;
import com.tortelix.jhsdk.utils.ScreenUtils;

import java.io.IOException;
import java.util.Locale;

public class AdActivity extends Activity {

    private final String TAG = AdActivity.class.getSimpleName();
    /**
     * Only initWebView sets this. On the URL path that happens during creation; on the 10010 path
     * it happens only when the video completes, so the field is null until then. Each initWebView
     * call replaces it with a helper for a new ADWebView.
     */
    private WebViewHelper mWebViewHelper;
    /**
     * Both flags are read once and reset in onResume. ifRefresh reloads the "URL" extra from
     * scratch. delayRefresh is checked only when ifRefresh is false, and it reloads the current
     * page.
     */
    protected Boolean ifRefresh = false;
    protected Boolean delayRefresh = false;
    private Location mLocation;
    private FrameLayout contentView;
    /**
     * Holds the "URL" extra. A value starting with "http" is loaded as an address; any other value
     * is loaded as raw HTML markup.
     */
    protected String url;
    /**
     * A thin bar along the bottom of the title bar. mWebChromeClient moves it with load progress
     * and hides it at 100.
     */
    private NumberProgressBar mProgressBar;
    /**
     * The "TYPE" extra, defaulting to 0. The value 10010 selects the video-then-page flow. It also
     * changes how navigations, the banner button and the back key behave.
     */
    private int type;
    /**
     * The ad parcel from the "ADENTITY" extra. This class mutates it in place: score,
     * html_snippet, click_url, the one-shot report flags, and the pause and continue URL lists it
     * nulls after use.
     */
    private ADEntity entity;
    private TextView tvTitle;
    private RelativeLayout rlTitle;
    /**
     * The video source. It is not played directly; initVideoData passes it through VideoCached's
     * proxy first.
     */
    private String videopath;

    private SurfaceHolder holder;
    private SurfaceView player_view;
    private ProgressBar loadProgress;
    /**
     * Container for the SurfaceView, mute button, countdown ring and optional banner. It is
     * attached to contentView only once the video is prepared, and it is removed 500 ms after
     * completion.
     */
    private FrameLayout player_grandma;
    /**
     * 1 means sound is on and 0 means muted. Playback always starts at full volume, so the first
     * press of the voice button mutes.
     */
    int voiceMode = 1;
    private MediaPlayer mediaPlayer;
    private CircleProgressBar mCircleProgressBar;
    private LinearLayout llPager;
    /**
     * Set only by onPause, and only when the video was actually playing. It tells onResume to
     * restart the player and the polling loop.
     */
    private boolean pause;
    /**
     * True once start has been called, and false after a pause or completion. It keeps the polling
     * loop alive, and in video mode the back key closes the screen only while it is false.
     */
    private boolean isPlaying;
    /**
     * The last sampled playback position in milliseconds. A value of 0 at prepare time marks the
     * first start, which triggers the countdown, the play report and the ACTION_PLAY broadcast. A
     * non-zero value makes onPrepared seek there before starting.
     */
    private int currentposition;
    /**
     * These four ids are generated once per class load and shared by all instances. They are used
     * only as RelativeLayout anchors inside videoBanner, so they only need to be distinct within
     * the banner.
     */
    private static final int logoId = IdiUtils.generateViewId();
    private static final int titleId = IdiUtils.generateViewId();
    private static final int starId = IdiUtils.generateViewId();
    private static final int btnId = IdiUtils.generateViewId();

    /**
     * Builds the fixed view tree first: a FrameLayout root holding a vertical LinearLayout
     * (llPager), whose first child is a 49 dp title bar. initData then chooses the mode. That
     * order is required, because initData hides rlTitle and appends the WebView to llPager, so
     * both must already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = new FrameLayout(getApplicationContext());
        ViewGroup.LayoutParams layoutParams_frameLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams_frameLayout);
        llPager = new LinearLayout(getApplicationContext());
        FrameLayout.LayoutParams mFullScreenParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        llPager.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(llPager, mFullScreenParams);

        rlTitle = new RelativeLayout(getApplicationContext());
        // dip2px converts 49 dp to pixels for this device's density.
        LinearLayout.LayoutParams rlTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 49));
        rlTitle.setLayoutParams(rlTitleParams);
        llPager.addView(rlTitle);
        setContentView(contentView);
        initTitle(rlTitle);

        initData();
    }

    /**
     * The WebView gets a height of 0 and a weight of 1, so it fills whatever llPager space the
     * title bar leaves. In video mode the title bar is GONE, so the WebView takes the full height.
     * The clients are attached after the view is added, and they route navigations, progress and
     * downloads back into this activity.
     */
    private void initWebView(LinearLayout llPager) {
        ADWebView mWebView = new ADWebView(getApplicationContext());
        LinearLayout.LayoutParams layoutParams_webView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams_webView.weight = 1;
        mWebView.setLayoutParams(layoutParams_webView);
        mWebViewHelper = new WebViewHelper(mWebView);
        mWebViewHelper.initWebView(getApplicationContext());
        llPager.addView(mWebView);
        mWebViewHelper.setWebViewClient(mWebChromeClient, mWebViewClient, mDownloadListener);
    }

    /**
     * Reads the intent and prepares content. For 10010 it validates the entity and path, fakes a
     * review count, starts the player setup, and fills html_snippet for the end page. Otherwise it
     * creates the WebView, loads the URL or markup, and may report an impression.
     */
    public void initData() {
        type = getIntent().getIntExtra("TYPE", 0);
        if (type == 10010) {//video or html
            entity = getIntent().getParcelableExtra("ADENTITY");
            videopath = getIntent().getStringExtra("VIDEOPATH");
            // A missing entity or video path broadcasts ACTION_FAILURE with a message and closes
            // the screen. The return stops the code below from dereferencing the null entity.
            if (entity == null || videopath == null) {
                sendMessage("ACTION_FAILURE", "data error!");
                finish();
                return;
            }
            // Math.random() is in [0, 1), so score is an integer from 3000 to 73000. For example,
            // 0.5 gives 0.5 × 70001 + 3000 = 38000.5, which truncates to 38000. The same number
            // appears in the template's SCORE text and in the banner's tvScore.
            entity.score = (int) (Math.random() * 70001 + 3000);
            // The player is set up before the title bar is hidden. Its spinner and container are
            // added to contentView, not llPager, so they overlay the whole screen.
            initViedo();
            rlTitle.setVisibility(View.GONE);
            // The template below is used only when the entity has no snippet of its own; a
            // non-empty server snippet is shown unchanged after the video.
            if (TextUtils.isEmpty(entity.html_snippet)) {
                String tpId = "";
                // The first image URL becomes the page background. With no images, IMAGE_URL is
                // replaced by an empty string.
                if (entity.image_src != null && entity.image_src.size() > 0) {
                    tpId = entity.image_src.get(0);
                }
                // The markup contains the placeholder tokens IMAGE_URL, ICON_URL, APP_NAME, SCORE,
                // BUTTON_TXT and CLICK_URL, which are substituted just below. Both the button link
                // and the wrapper's openUrl() navigate to CLICK_URL. That navigation reaches
                // mWebViewClient.shouldOverrideUrlLoading, which in this mode treats it as an ad
                // click.
                entity.html_snippet = "<!Doctype html>\n" +
                        "<html class=\"init\">\n" +
                        "\n" +
                        "<head>\n" +
                        "    <meta charset=\"utf-8\">\n" +
                        "    <meta id=\"viewport\" name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\">\n" +
                        "    <meta name=\"msapplication-tap-highlight\" content=\"no\">\n" +
                        "    <meta name=\"apple-mobile-web-app-capable\" content=\"yes\">\n" +
                        "    <meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\">\n" +
                        "    <title>竖屏单图 浮层按钮</title>\n" +
                        "    <style>\n" +
                        "        * {\n" +
                        "            margin: 0;\n" +
                        "            padding: 0;\n" +
                        "            box-sizing: border-box;\n" +
                        "            font-size: 18px;\n" +
                        "        }\n" +
                        "        \n" +
                        "        html {\n" +
                        "            width: 100%;\n" +
                        "            height: 100%;\n" +
                        "        }\n" +
                        "        \n" +
                        "        body {\n" +
                        "            width: 100%;\n" +
                        "            height: 100%;\n" +
                        "            background-color: #fff;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #container {\n" +
                        "            position: relative;\n" +
                        "            width: 100%;\n" +
                        "            height: 100%;\n" +
                        "            background-image: url(IMAGE_URL);\n" +
                        "            background-size: 100% auto;\n" +
                        "            background-position: center;\n" +
                        "            background-repeat: no-repeat;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #contentWrapper {\n" +
                        "            height: 49%;\n" +
                        "            display: table-cell;\n" +
                        "            vertical-align: middle;\n" +
                        "            position: fixed;\n" +
                        "            top: 0;\n" +
                        "            right: 0;\n" +
                        "            bottom: 0;\n" +
                        "            left: 0;\n" +
                        "            width: 100%;\n" +
                        "            margin: auto;\n" +
                        "            overflow: hidden;\n" +
                        "            background-color: rgba(255, 255, 255, 0.8);\n" +
                        "        }\n" +
                        "        \n" +
                        "        #contentInfo {\n" +
                        "            position: fixed;\n" +
                        "            width: 100%;\n" +
                        "            height: 63vw;\n" +
                        "            top: 0;\n" +
                        "            bottom: 0;\n" +
                        "            left: 0;\n" +
                        "            right: 0;\n" +
                        "            margin: auto;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #contentMain {\n" +
                        "            padding-top: 4.86vw;\n" +
                        "            font-size: 3vw;\n" +
                        "            width: 100%;\n" +
                        "            color: #666;\n" +
                        "            text-align: center;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #btn {\n" +
                        "            color: #666;\n" +
                        "            text-align: center;\n" +
                        "            padding-top: 2%;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #btn a {\n" +
                        "            background: #00A2FF;\n" +
                        "            padding: 3vw 9.8vw;\n" +
                        "            border-radius: 13.89vw;\n" +
                        "            font-size: 4.33vw;\n" +
                        "            color: #fff;\n" +
                        "            font-weight: bold;\n" +
                        "            width: 46vw;\n" +
                        "            display: block;\n" +
                        "            margin: 0 auto;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #btn a:nth-child(1) {\n" +
                        "            animation: move 3s 0s infinite;\n" +
                        "            -webkit-animation: move 3s 0s infinite;\n" +
                        "            transform-origin: bottom;\n" +
                        "            -webkit-transform-origin: bottom;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #btn a:last-child {\n" +
                        "            background: none;\n" +
                        "            color: #666;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #icon {\n" +
                        "            width: 20.8vw;\n" +
                        "            height: 20.8vw;\n" +
                        "            border-radius: 2vw;\n" +
                        "            background-size: 100% auto;\n" +
                        "            margin: 0 auto;\n" +
                        "            display: block;\n" +
                        "            background-image: url(ICON_URL);\n" +
                        "            background-repeat: no-repeat;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #appName {\n" +
                        "            font-weight: bold;\n" +
                        "            font-size: 5.55vw;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #title {\n" +
                        "            color: #666;\n" +
                        "            padding-top: 1vw;\n" +
                        "            font-size: 4.33vw;\n" +
                        "            word-break: break-all;\n" +
                        "            word-wrap: break-word;\n" +
                        "            transform: matrix(.65, 0, 0, .65, 0, 0);\n" +
                        "        }\n" +
                        "        \n" +
                        "        a {\n" +
                        "            text-decoration: none;\n" +
                        "        }\n" +
                        "        \n" +
                        "        @keyframes move {\n" +
                        "            0%,\n" +
                        "            65% {\n" +
                        "                -webkit-transform: rotate(0deg);\n" +
                        "                transform: rotate(0deg);\n" +
                        "            }\n" +
                        "            70% {\n" +
                        "                -webkit-transform: rotate(6deg);\n" +
                        "                transform: rotate(6deg);\n" +
                        "            }\n" +
                        "            75% {\n" +
                        "                -webkit-transform: rotate(-6deg);\n" +
                        "                transform: rotate(-6deg);\n" +
                        "            }\n" +
                        "            80% {\n" +
                        "                -webkit-transform: rotate(6deg);\n" +
                        "                transform: rotate(6deg);\n" +
                        "            }\n" +
                        "            85% {\n" +
                        "                -webkit-transform: rotate(-6deg);\n" +
                        "                transform: rotate(-6deg);\n" +
                        "            }\n" +
                        "            90% {\n" +
                        "                -webkit-transform: rotate(6deg);\n" +
                        "                transform: rotate(6deg);\n" +
                        "            }\n" +
                        "            95% {\n" +
                        "                -webkit-transform: rotate(-6deg);\n" +
                        "                transform: rotate(-6deg);\n" +
                        "            }\n" +
                        "            100% {\n" +
                        "                -webkit-transform: rotate(0deg);\n" +
                        "                transform: rotate(0deg);\n" +
                        "            }\n" +
                        "        }\n" +
                        "        \n" +
                        "        @-webkit-keyframes move {\n" +
                        "            0%,\n" +
                        "            65% {\n" +
                        "                -webkit-transform: rotate(0deg);\n" +
                        "                transform: rotate(0deg);\n" +
                        "            }\n" +
                        "            70% {\n" +
                        "                -webkit-transform: rotate(6deg);\n" +
                        "                transform: rotate(6deg);\n" +
                        "            }\n" +
                        "            75% {\n" +
                        "                -webkit-transform: rotate(-6deg);\n" +
                        "                transform: rotate(-6deg);\n" +
                        "            }\n" +
                        "            80% {\n" +
                        "                -webkit-transform: rotate(6deg);\n" +
                        "                transform: rotate(6deg);\n" +
                        "            }\n" +
                        "            85% {\n" +
                        "                -webkit-transform: rotate(-6deg);\n" +
                        "                transform: rotate(-6deg);\n" +
                        "            }\n" +
                        "            90% {\n" +
                        "                -webkit-transform: rotate(6deg);\n" +
                        "                transform: rotate(6deg);\n" +
                        "            }\n" +
                        "            95% {\n" +
                        "                -webkit-transform: rotate(-6deg);\n" +
                        "                transform: rotate(-6deg);\n" +
                        "            }\n" +
                        "            100% {\n" +
                        "                -webkit-transform: rotate(0deg);\n" +
                        "                transform: rotate(0deg);\n" +
                        "            }\n" +
                        "        }\n" +
                        "        \n" +
                        "        @media screen and (orientation: landscape) {\n" +
                        "            .init {\n" +
                        "                transform: rotate(-90deg);\n" +
                        "                transform-origin: left top;\n" +
                        "                width: 100vh;\n" +
                        "                height: 100vw;\n" +
                        "                overflow-x: hidden;\n" +
                        "                position: absolute;\n" +
                        "                top: 100%;\n" +
                        "                left: 0;\n" +
                        "            }\n" +
                        "            #contentWrapper {\n" +
                        "                height: 51%;\n" +
                        "            }\n" +
                        "            #contentInfo {\n" +
                        "                position: fixed;\n" +
                        "                width: 100%;\n" +
                        "                height: 45vw;\n" +
                        "                top: 0;\n" +
                        "                bottom: 0;\n" +
                        "                left: 0;\n" +
                        "                right: 0;\n" +
                        "                margin: auto;\n" +
                        "            }\n" +
                        "            #contentMain {\n" +
                        "                padding-top: 4.86vh;\n" +
                        "                font-size: 3vh;\n" +
                        "            }\n" +
                        "            #btn a {\n" +
                        "                padding: 3vh 5.8vh;\n" +
                        "                border-radius: 13.89vh;\n" +
                        "                font-size: 2.33vw;\n" +
                        "                width: 23vw;\n" +
                        "            }\n" +
                        "            #icon {\n" +
                        "                width: 20.8vh;\n" +
                        "                height: 20.8vh;\n" +
                        "                border-radius: 2vh;\n" +
                        "                margin: 0 auto;\n" +
                        "            }\n" +
                        "            #appName {\n" +
                        "                font-weight: bold;\n" +
                        "                font-size: 5.55vh;\n" +
                        "            }\n" +
                        "            #title {\n" +
                        "                padding-top: 1vh;\n" +
                        "                font-size: 4.33vh;\n" +
                        "            }\n" +
                        "        }\n" +
                        "        \n" +
                        "        #title i {\n" +
                        "            display: block;\n" +
                        "            font-style: normal;\n" +
                        "            font-size: 24px;\n" +
                        "            margin-top: 8px;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #title span {\n" +
                        "            width: 0;\n" +
                        "            height: 0;\n" +
                        "            border-left: 20px solid transparent;\n" +
                        "            border-bottom: 16px solid rgb(255, 238, 0);\n" +
                        "            border-right: 20px solid transparent;\n" +
                        "            transform: rotate(36deg);\n" +
                        "            position: relative;\n" +
                        "            display: inline-block;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #title span::after {\n" +
                        "            content: '';\n" +
                        "            display: block;\n" +
                        "            width: 0;\n" +
                        "            height: 0;\n" +
                        "            border-left: 20px solid transparent;\n" +
                        "            border-bottom: 16px solid rgb(255, 238, 0);\n" +
                        "            border-right: 20px solid transparent;\n" +
                        "            position: relative;\n" +
                        "            transform: rotate(74deg);\n" +
                        "            left: -19px;\n" +
                        "            top: -15px;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #title span::before {\n" +
                        "            content: '';\n" +
                        "            display: block;\n" +
                        "            width: 0;\n" +
                        "            height: 0;\n" +
                        "            border-left: 20px solid transparent;\n" +
                        "            border-bottom: 16px solid rgb(255, 238, 0);\n" +
                        "            border-right: 20px solid transparent;\n" +
                        "            position: relative;\n" +
                        "            transform: rotate(290deg);\n" +
                        "            left: -21px;\n" +
                        "            top: 0px;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #title span:nth-child(5) {\n" +
                        "            width: 0;\n" +
                        "            height: 0;\n" +
                        "            border-left: 20px solid transparent;\n" +
                        "            border-bottom: 16px solid #a7a7a7;\n" +
                        "            border-right: 20px solid transparent;\n" +
                        "            transform: rotate(36deg);\n" +
                        "            position: relative;\n" +
                        "            display: inline-block;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #title span:nth-child(5)::after {\n" +
                        "            content: '';\n" +
                        "            display: block;\n" +
                        "            width: 0;\n" +
                        "            height: 0;\n" +
                        "            border-left: 20px solid transparent;\n" +
                        "            border-bottom: 16px solid #a7a7a7;\n" +
                        "            border-right: 20px solid transparent;\n" +
                        "            position: relative;\n" +
                        "            transform: rotate(74deg);\n" +
                        "            left: -19px;\n" +
                        "            top: -15px;\n" +
                        "        }\n" +
                        "        \n" +
                        "        #title span:nth-child(5)::before {\n" +
                        "            content: '';\n" +
                        "            display: block;\n" +
                        "            width: 0;\n" +
                        "            height: 0;\n" +
                        "            border-left: 20px solid transparent;\n" +
                        "            border-bottom: 16px solid #a7a7a7;\n" +
                        "            border-right: 20px solid transparent;\n" +
                        "            position: relative;\n" +
                        "            transform: rotate(290deg);\n" +
                        "            left: -21px;\n" +
                        "            top: 0px;\n" +
                        "        }\n" +
                        "    </style>\n" +
                        "</head>\n" +
                        "\n" +
                        "<body>\n" +
                        "    <a href=\" \">\n" +
                        "        <div id=\"container\"></div>\n" +
                        "    </a >\n" +
                        "    <div id=\"contentWrapper\" onclick=\"openUrl()\">\n" +
                        "        <div id=\"contentInfo\">\n" +
                        "            <div id=\"icon\"></div>\n" +
                        "            <div id=\"contentMain\">\n" +
                        "                <div id=\"appName\">APP_NAME</div>\n" +
                        "                <div></div>\n" +
                        "                <div id=\"title\">\n" +
                        "                    <span></span><span></span><span></span><span></span><span></span>\n" +
                        "                    <i id=\"num\">SCORE</i>\n" +
                        "                </div>\n" +
                        "            </div>\n" +
                        "            <div id=\"btn\">\n" +
                        "                <a href=\"CLICK_URL\">BUTTON_TXT</a >\n" +
                        "                <a href=\"\"></a >\n" +
                        "            </div>\n" +
                        "        </div>\n" +
                        "    </div>\n" +
                        "    <script>\n" +
                        "        function openUrl() {\n" +
                        "            window.location.href = \"CLICK_URL\";\n" +
                        "        }\n" +
                        "        const html = document.documentElement;\n" +
                        "\n" +
                        "        function onOrientationChange() {\n" +
                        "            const orientation = window.orientation;\n" +
                        "            if (orientation === 0) {\n" +
                        "                html.style.cssText = \"width:100%;height:100%\";\n" +
                        "            } else if (orientation === 90) {\n" +
                        "                html.style.cssText = \"\";\n" +
                        "            } else if (orientation === -90) {\n" +
                        "                Object.assign(html.style, {\n" +
                        "                    transform: \"rotate(90deg)\",\n" +
                        "                    transformOrigin: \"left top\",\n" +
                        "                    width: \"100vh\",\n" +
                        "                    height: \"100vw\",\n" +
                        "                    overflowX: \"hidden\",\n" +
                        "                    position: \"absolute\",\n" +
                        "                    top: \"0\",\n" +
                        "                    left: \"100%\"\n" +
                        "                });\n" +
                        "            }\n" +
                        "        }\n" +
                        "        window.addEventListener(\"orientationchange\", onOrientationChange);\n" +
                        "    </script>\n" +
                        "</body>\n" +
                        "\n" +
                        "</html>";
                // Each replace swaps every literal occurrence of a token. The icon prefers
                // icon_src and falls back to mob_adlogo; the name prefers title and falls back to
                // app_name. nonNull is needed because String.replace throws NullPointerException
                // on a null replacement. The button text uses button_text when non-empty,
                // otherwise one of two fixed labels chosen by interaction_type == 2. SCORE becomes
                // the score with a fixed suffix, so 38000 turns into "38000" followed by that
                // suffix.
                entity.html_snippet = entity.html_snippet.replace("IMAGE_URL", tpId)
                        .replace("ICON_URL", nonNull(TextUtils.isEmpty(entity.icon_src) ? entity.mob_adlogo : entity.icon_src))
                        .replace("APP_NAME", nonNull(TextUtils.isEmpty(entity.title) ? entity.app_name : entity.title))
                        .replace("SCORE", String.format(Locale.US, "%d个评分", entity.score))
                        .replace("BUTTON_TXT", TextUtils.isEmpty(entity.button_text) ? entity.interaction_type == 2 ? "立即下载" : "查看详情" : entity.button_text)
                        .replace("CLICK_URL", nonNull(entity.click_url));
            }
        } else {
            // URL mode: the WebView must exist before loading, because mWebViewHelper is created
            // inside initWebView.
            initWebView(llPager);
            url = getIntent().getStringExtra("URL");
            entity = getIntent().getParcelableExtra("ADENTITY");
            // A missing "URL" extra throws during onCreate and crashes the activity, so launchers
            // of the non-video mode must always supply it.
            if (url == null) {
                throw new RuntimeException("url can't be blank");
            }
            // Any value starting with "http" (including https) is loaded as an address. Anything
            // else is rendered as HTML with a null base URL.
            if (url.startsWith("http")) {
                mWebViewHelper.loadUrl(url);
            } else {
                mWebViewHelper.loadDataWithBaseURL(null, url);
            }
            // An impression is reported only when both the entity's own flag and the static
            // AdClickUtil.adshow flag are clear. Setting both means neither this entity nor any
            // other ad in the process reports again while the static flag stays true. The same
            // gate is used at video completion.
            if (entity != null && !entity.isAdIsShow() && !AdClickUtil.adshow) {
                entity.setAdIsShow(true);
                AdClickUtil.adshow = true;
                ReportUtil.reprot(this.entity.report_impress);
            }
        }

    }

    /**
     * Maps null to "" so the replace chain in initData never receives a null replacement.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Builds the player overlay but does not attach it yet. The root turns black, and a centered
     * 60 dp spinner shows while the video prepares. Both the volume keys (setVolumeControlStream)
     * and the player use STREAM_ALARM, so the hardware keys adjust the stream the video actually
     * plays on.
     */
    private void initViedo() {
        contentView.setBackgroundColor(Color.BLACK);
        contentView.bringToFront();
        setVolumeControlStream(AudioManager.STREAM_ALARM);
        player_view = new SurfaceView(getApplicationContext());
        holder = player_view.getHolder();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        player_grandma = new FrameLayout(getApplicationContext());
        player_grandma.setBackgroundColor(Color.BLACK);
        // A clickable container consumes touches, so taps on the video area do not fall through to
        // views layered beneath it.
        player_grandma.setClickable(true);
        player_grandma.addView(player_view, params);

        loadProgress = new ProgressBar(getApplicationContext());
        loadProgress.setIndeterminate(true);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ScreenUtils.dip2px(getApplicationContext(), 60), ScreenUtils.dip2px(getApplicationContext(), 60));
        flp.gravity = Gravity.CENTER;
        contentView.addView(loadProgress, flp);

        mediaPlayer = new MediaPlayer();
        // The stream type is set right after construction, before any data source, which is when
        // MediaPlayer requires it.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        ImageView iv_voice = new ImageView(getApplicationContext());
        iv_voice.setBackground(ResFactory.getDrawableByAssets("tortelix_btn_voice", getApplicationContext()));
        // Each press flips between muted and unmuted. It reports report_video_mute or
        // report_video_unmute every time, not once. Exceptions from setVolume are swallowed, and
        // the icon and voiceMode flip regardless.
        iv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceMode == 1) {//静音
                    ReportUtil.reprot(entity.report_video_mute);
                    try {
                        mediaPlayer.setVolume(0, 0);
                    } catch (Exception e) {
                    }
                    iv_voice.setBackground(ResFactory.getDrawableByAssets("tortelix_btn_novoice", getApplicationContext()));
                    voiceMode = 0;
                } else {//开启声音
                    ReportUtil.reprot(entity.report_video_unmute);
                    try {
                        mediaPlayer.setVolume(1, 1);
                    } catch (Exception e) {
                    }
                    iv_voice.setBackground(ResFactory.getDrawableByAssets("tortelix_btn_voice", getApplicationContext()));
                    voiceMode = 1;
                }
            }

        });
        // A 35 dp square pinned to the top-right corner with 4 dp margins. The countdown ring
        // below mirrors it at the top-left.
        FrameLayout.LayoutParams flp_voice = new FrameLayout.LayoutParams(ScreenUtils.dip2px(getApplicationContext(), 35), ScreenUtils.dip2px(getApplicationContext(), 35));
        flp_voice.gravity = Gravity.RIGHT | Gravity.TOP;
        flp_voice.topMargin = ScreenUtils.dip2px(getApplicationContext(), 4);
        flp_voice.rightMargin = ScreenUtils.dip2px(getApplicationContext(), 4);
        player_grandma.addView(iv_voice, flp_voice);

        // The ring's countdown length and text visibility are set later, in onPrepared, and only
        // on the first start.
        mCircleProgressBar = new CircleProgressBar(getApplicationContext());
        FrameLayout.LayoutParams flp_circle = new FrameLayout.LayoutParams(ScreenUtils.dip2px(getApplicationContext(), 35),
                ScreenUtils.dip2px(getApplicationContext(), 35));
        flp_circle.setMargins(ScreenUtils.dip2px(getApplicationContext(), 4),
                ScreenUtils.dip2px(getApplicationContext(), 4), 0, 0);
        flp_circle.gravity = Gravity.START | Gravity.TOP;
        player_grandma.addView(mCircleProgressBar, flp_circle);

        player_grandma.bringToFront();
        initVideoData();
    }

    /**
     * Wires the player before loading it. The order is: surface callback, error, prepared and
     * completion listeners, the optional banner, then the data source and prepareAsync. Nothing
     * plays until onPrepared fires asynchronously.
     */
    private void initVideoData() {
        // The SurfaceView's surface is created only after player_grandma is attached to the
        // window, which happens in onPrepared. The display is therefore bound through this
        // callback rather than set directly here.
        holder.addCallback(callback);

        // Hides the spinner and reports report_video_error. Returning false tells MediaPlayer the
        // error was not handled, which makes it call the OnCompletionListener. An error therefore
        // leads into the same end-page flow as a finished video.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (loadProgress != null && loadProgress.getVisibility() != View.GONE)
                    loadProgress.setVisibility(View.GONE);
                if (entity != null) {
                    ReportUtil.reprot(entity.report_video_error);
                }
                return false;
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                int startWidth = mp.getVideoWidth();
                int startHeight = mp.getVideoHeight();
                // A video reporting 0 width or height cannot be laid out. The failure is broadcast
                // and the screen closes before any sizing.
                if (startWidth == 0 || startHeight == 0) {
                    sendMessage("ACTION_FAILURE", "vodeo load fail!");
                    finish();
                    return;
                }

                // Fits the video's size into the screen size and returns {width, height} in
                // pixels. Those values size the SurfaceView, which is centered in its full-screen
                // container.
                int[] videoSizes = ScreenUtils.handleADSize(startWidth, startHeight,
                        ScreenUtils.getScreenWidth(getApplicationContext()),
                        ScreenUtils.getScreenHeight(getApplicationContext()));

                // A zero fitted dimension also broadcasts ACTION_FAILURE and finishes the
                // activity.
                if (videoSizes[0] == 0 || videoSizes[1] == 0) {
                    sendMessage("ACTION_FAILURE", "vodeo load fail!");
                    finish();
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        videoSizes[0], videoSizes[1]);
                params.gravity = Gravity.CENTER;
                player_view.setLayoutParams(params);

                // The container is detached first if it already has a parent, because addView
                // throws IllegalStateException for a child that already has one. This lets
                // onPrepared run more than once.
                if (player_grandma.getParent() != null) {
                    contentView.removeView(player_grandma);
                }
                contentView.addView(player_grandma);
                loadProgress.setVisibility(View.GONE);
                // Playback is also started whenever a seek completes, so a seek to a saved
                // position resumes from there.
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        mp.start();
                        isPlaying = true;
                    }
                });
                // The first start is recognised by currentposition being 0. It starts the
                // countdown from video_duration (cast to int), reports report_video_play at most
                // once per entity through isReportPlay, starts the 500 ms polling loop, and
                // broadcasts ACTION_PLAY.
                if (currentposition == 0) {
                    if (mCircleProgressBar != null) {
                        mCircleProgressBar.setProgressTextVisibility(CircleProgressBar.TextVisibility.Visible);
                        mCircleProgressBar.setCountdownTime((int) entity.video_duration);
                    }
                    if (!entity.isReportPlay) {
                        entity.isReportPlay = true;
                        ReportUtil.reprot(entity.report_video_play);
                    }
                    startProgress();
                    sendMessage("ACTION_PLAY", null);
                }
                // For a saved position, the player seeks and then starts; the seek-complete
                // listener starts it again once the seek lands. Exceptions from seek or start are
                // swallowed, which leaves isPlaying false.
                try {
                    if (currentposition != 0) {
                        mp.seekTo(currentposition);
                    }
                    mp.start();
                    isPlaying = true;
                } catch (Exception e) {
                }
            }
        });

        // Runs on normal completion and also after an unhandled error. It reports
        // report_video_complete at most once per entity, releases the player, and loads
        // html_snippet into a new WebView in llPager. It also adds a close button and may report
        // an impression.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!entity.isReportComplete) {
                    entity.isReportComplete = true;
                    ReportUtil.reprot(entity.report_video_complete);
                }
                isPlaying = false;
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage(), e);
                }
                if (entity != null) {
                    initWebView(llPager);
                    mWebViewHelper.loadDataWithBaseURL(null, entity.html_snippet);
                    mWebViewHelper.setVisibility(View.VISIBLE);
                }
                // The player container stays on top for 500 ms while the new WebView starts
                // loading underneath, and is then removed.
                contentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentView.removeView(player_grandma);
                    }
                }, 500);
                // The action string is broadcast exactly as spelled, so receivers must register
                // that same string.
                sendMessage("ACTION_COMPLATE", null);

                // A 35 dp close button at the top-end corner of the root. It broadcasts
                // ACTION_CLOSE and finishes the activity. With isPlaying now false, the back key
                // closes the screen too.
                ImageView ivClose = new ImageView(getApplicationContext());
                ivClose.setImageDrawable(ResFactory.getDrawableByAssets("tortelix_btn_close", getApplicationContext()));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.dip2px(getApplicationContext(), 35),
                        ScreenUtils.dip2px(getApplicationContext(), 35));
                layoutParams.gravity = Gravity.END | Gravity.TOP;
                layoutParams.rightMargin = ScreenUtils.dip2px(getApplicationContext(), 4);
                layoutParams.topMargin = ScreenUtils.dip2px(getApplicationContext(), 4);
                contentView.addView(ivClose, layoutParams);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMessage("ACTION_CLOSE", null);
                        finish();
                    }
                });
                // The same double-flag impression gate as the URL path, applied when the end page
                // appears.
                if (!entity.isAdIsShow() && !AdClickUtil.adshow) {
                    entity.setAdIsShow(true);
                    AdClickUtil.adshow = true;
                    ReportUtil.reprot(AdActivity.this.entity.report_impress);
                }
            }
        });

        // The banner with logo, rating and action button exists only when the entity marks the
        // video as clickable.
        if (entity.video_clickable) {
            videoBanner();
        }

        // The player reads from the proxy URL returned by VideoCached for videopath, not from the
        // path itself. reset puts the player in its idle state before setDataSource. Only
        // IOException is caught here, and it broadcasts failure and finishes.
        try {
            String mainUrl = VideoCached.getKSYProxy(getApplicationContext()).getProxyUrl(videopath);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(mainUrl);
        } catch (IOException e) {
            e.printStackTrace();
            sendMessage("ACTION_FAILURE", "video load fail!");
            finish();
        }

        // Preparation runs in the background; onPrepared or onError continues the flow. Any
        // exception thrown here is swallowed.
        try {
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
        }
    }

    /**
     * Starts a self-reposting tick every 500 ms. Each tick saves the position into currentposition
     * and checks the progress thresholds. The chain stops at the first tick where pause is true,
     * isPlaying is false, or the activity is finishing. onResume calls this again to restart it.
     */
    private void startProgress() {
        if (contentView != null) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!pause && isPlaying) {
                        if (mediaPlayer != null) {
                            try {
                                currentposition = mediaPlayer.getCurrentPosition();
                                checkPlayPosition(currentposition);
                            } catch (Exception e) {
                            }
                        }
                        if (contentView != null && !isFinishing())
                            contentView.postDelayed(this, 500);
                    }
                }
            }, 500);
        }
    }

    /**
     * Fires the first entry whose threshold in seconds has been passed, then sets that entry's
     * second to -1 so it can never fire again. The break limits reporting to one entry per tick.
     * For example, with thresholds of 3 s and 5 s and a position of 5200 ms, this tick sends the 3
     * s URLs and the next tick, 500 ms later, sends the 5 s ones. An entry with second ≤ 0 is
     * never reported.
     */
    private void checkPlayPosition(int currentPosition) {
        if (entity != null && entity.report_video_play_percentage.size() > 0) {
            for (int i = 0; i < entity.report_video_play_percentage.size(); i++) {
                VideoPlayPercentageEntity playPercentageEntity = entity.report_video_play_percentage.get(i);
                if (playPercentageEntity.second > 0 && currentPosition > playPercentageEntity.second * 1000) {
                    ReportUtil.reprot(playPercentageEntity.urls);
                    entity.report_video_play_percentage.get(i).second = -1;
                    break;
                }
            }
        }
    }

    /**
     * Only surfaceCreated acts, by binding the player's display to the new surface. A failure
     * there is only printed. The other two callbacks are empty.
     */
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            try {
                mediaPlayer.setDisplay(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        }
    };

    /**
     * Builds the URL-mode title bar: a back button that finishes the activity, a single-line title
     * ellipsized at the end (filled by onReceivedTitle), and two 2 px bottom strips. The progress
     * bar is added after the divider, so it draws over it.
     */
    private void initTitle(RelativeLayout rlTitle) {
        ImageView ivBack = new ImageView(getApplicationContext());
        // The back button carries Constant.showTitleId so the title's RIGHT_OF rule can anchor to
        // it.
        ivBack.setId(Constant.showTitleId);
        ivBack.setImageDrawable(AssetsUtil.getInstance(this).getDrawable("tortelix_btn_back.png"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(this, 38), ScreenUtils.dip2px(this, 38));
        int pad = ScreenUtils.dip2px(this, 10);
        // These margins and the title's 60 right margin are raw pixels, not dp, unlike the 38 dp
        // size and 10 dp padding.
        layoutParams.setMargins(30, 0, 20, 0);
        ivBack.setPadding(pad, pad, pad, pad);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rlTitle.addView(ivBack, layoutParams);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdActivity.this.finish();
            }
        });

        tvTitle = new TextView(getApplicationContext());
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setMaxLines(1);
        tvTitle.setTextSize(18);
        RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_title.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams_title.addRule(RelativeLayout.RIGHT_OF, Constant.showTitleId);
        layoutParams_title.setMargins(0, 0, 60, 0);
        rlTitle.addView(tvTitle, layoutParams_title);

        View line = new View(getApplicationContext());
        line.setBackgroundColor(Color.argb(255, 222, 220, 220));
        RelativeLayout.LayoutParams layoutParams_view = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        layoutParams_view.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlTitle.addView(line, layoutParams_view);

        mProgressBar = new NumberProgressBar(getApplicationContext());
        RelativeLayout.LayoutParams layoutParams_progress = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        layoutParams_progress.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlTitle.addView(mProgressBar, layoutParams_progress);
    }

    /**
     * Adds a translucent white strip to the bottom of the player container. Its height is a
     * quarter of the screen width, so 1080 px gives 270 px. It holds a 65 dp logo, a bold one-line
     * title, a fixed 4.5-of-5 star bar, the fake review count, and a 100×40 dp action button on
     * the right.
     */
    private void videoBanner() {
        RelativeLayout banner = new RelativeLayout(getApplicationContext());
        banner.setBackgroundColor(Color.parseColor("#a0FFFFFF"));
        int h = (int) (ScreenUtils.getScreenWidth(this) * 0.25);
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        flParams.gravity = Gravity.BOTTOM;
        player_grandma.addView(banner, flParams);

        ImageView ivLogo = new ImageView(getApplicationContext());
        ivLogo.setId(logoId);
        RelativeLayout.LayoutParams layoutParams_icon = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(this, 65), ScreenUtils.dip2px(this, 65));
        layoutParams_icon.setMargins(ScreenUtils.dip2px(this, 10), ScreenUtils.dip2px(this, 13),
                ScreenUtils.dip2px(this, 10), ScreenUtils.dip2px(this, 13));
        // The logo prefers mob_adlogo and falls back to icon_src, the reverse of the template's
        // ICON_URL choice.
        ImageLoader.getInstance().loadImage(TextUtils.isEmpty(entity.mob_adlogo) ? entity.icon_src : entity.mob_adlogo,
                ivLogo, true, null);
        banner.addView(ivLogo, layoutParams_icon);

        TextView tvSubTitle = new TextView(getApplicationContext());
        tvSubTitle.setId(titleId);
        RelativeLayout.LayoutParams tvSubTitleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvSubTitle.setSingleLine(true);
        tvSubTitleLp.addRule(RelativeLayout.RIGHT_OF, ivLogo.getId());
        tvSubTitleLp.addRule(RelativeLayout.ALIGN_TOP, ivLogo.getId());
        // btnId is referenced before the button is added. RelativeLayout resolves anchor ids at
        // layout time, so the title still stops left of the button.
        tvSubTitleLp.addRule(RelativeLayout.LEFT_OF, btnId);
        tvSubTitle.setEllipsize(TextUtils.TruncateAt.END);
        banner.addView(tvSubTitle, tvSubTitleLp);

        tvSubTitle.setTextColor(Color.parseColor("#2A2A2A"));
        tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        tvSubTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Shows the title, or the description when the title is empty.
        tvSubTitle.setText(TextUtils.isEmpty(entity.title) ? entity.description :
                entity.title);

        // Looks up the platform's small rating-bar style attribute by name at runtime. If the name
        // is not found, getIdentifier returns 0, and the RatingBar falls back to its default
        // style.
        int styleId = Resources.getSystem().getIdentifier("ratingBarStyleSmall", "attr", "android");
        RatingBar ratingBar = new RatingBar(getApplicationContext(), null, styleId);

        RelativeLayout.LayoutParams starsLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                ScreenUtils.dip2px(this, 20));
        ratingBar.setId(starId);
        ratingBar.setNumStars(5);
        // The rating is a constant 4.5 and not taken from the entity. setIsIndicator(true) keeps
        // the user from changing it.
        ratingBar.setRating(4.5f);
        ratingBar.setIsIndicator(true);
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // Layer 2 of the rating bar's LayerDrawable is the filled-progress layer. Tinting it
        // yellow with SRC_ATOP colours only the filled stars.
        stars.getDrawable(2).setColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_ATOP);
        starsLp.addRule(RelativeLayout.RIGHT_OF, ivLogo.getId());
        starsLp.addRule(RelativeLayout.BELOW, tvSubTitle.getId());
        starsLp.setMargins(0, 10, 0, 0);
        banner.addView(ratingBar, starsLp);

        TextView tvScore = new TextView(getApplicationContext());
        tvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvScore.setTextColor(Color.parseColor("#929292"));
        RelativeLayout.LayoutParams tvScoreLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvScoreLp.addRule(RelativeLayout.RIGHT_OF, ivLogo.getId());
        tvScoreLp.addRule(RelativeLayout.BELOW, ratingBar.getId());
        banner.addView(tvScore, tvScoreLp);
        tvScore.setText(String.format(Locale.US, "%d个评分", entity.score));

        AdButton btnDown = new AdButton(getApplicationContext());
        btnDown.setId(btnId);
        btnDown.setBackgroundDrawable(ResFactory.getDrawableByAssets("btn_download_bg_sdk", this));
        btnDown.setTextColor(Color.WHITE);
        btnDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Same label rule as the template's BUTTON_TXT: button_text when present, otherwise one of
        // two fixed labels chosen by interaction_type == 2.
        btnDown.setText(TextUtils.isEmpty(entity.button_text) ? entity.interaction_type == 2 ? "立即下载" : "查看详情" : entity.button_text);
        RelativeLayout.LayoutParams rlParamsDown = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(this, 100), ScreenUtils.dip2px(this, 40));
        rlParamsDown.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlParamsDown.addRule(RelativeLayout.CENTER_VERTICAL);
        banner.addView(btnDown, rlParamsDown);

        // The banner exists only in 10010 mode, so the type check always passes. A tap broadcasts
        // ACTION_CLICK and hands the entity and the AdButton's recorded down and up touch
        // coordinates to AdClickUtil.onAdClick.
        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 10010) {
                    sendMessage("ACTION_CLICK", null);
                    AdClickUtil.onAdClick(getApplicationContext(), entity, btnDown.getDown_x(), btnDown.getDown_y(), btnDown.getUp_x(), btnDown.getUp_y());
                }
            }
        });
    }

    /**
     * Sends a broadcast whose action is the given string. A "MSG" extra is added only when msg is
     * non-null.
     */
    private void sendMessage(String what, String msg) {
        Intent msgIntent = new Intent(what);
        if (msg != null) {
            msgIntent.putExtra("MSG", msg);
        }
        sendBroadcast(msgIntent);
    }

    /**
     * In 10010 mode, every navigation the page triggers counts as an ad click. It broadcasts
     * ACTION_CLICK, passes the ADWebView's recorded touch coordinates to onAdClick, and returns
     * true so the WebView itself never navigates. In URL mode, http and https links go to the
     * default handling, which lets the WebView load them. Other schemes are treated as deep links.
     */
    WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = true;
            if (type == 10010) {
                sendMessage("ACTION_CLICK", null);
                AdClickUtil.onAdClick(getApplicationContext(), entity, mWebViewHelper.getWebView().getDown_x(), mWebViewHelper.getWebView().getDown_y(), mWebViewHelper.getWebView().getUp_x(), mWebViewHelper.getWebView().getUp_y());
            } else {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    result = super.shouldOverrideUrlLoading(view, url);
                } else {
                    // A non-web scheme becomes an ACTION_VIEW intent, opened only if some activity
                    // resolves it. On success, report_deeplink_success is sent at most once, gated
                    // by the entity flag and the static AdClickUtil flag. An unresolvable link
                    // reports nothing. result stays true in both cases, so the WebView never tries
                    // to load the scheme.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        PackageManager pm = getPackageManager();
                        if (intent.resolveActivity(pm) != null) {
                            // NEW_TASK lets the target app open in its own task rather than on top
                            // of this ad screen's task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            if (entity != null && !entity.isDeeplinkSuccess && !AdClickUtil.deeplinksuccess) {
                                entity.isDeeplinkSuccess = true;
                                AdClickUtil.deeplinksuccess = true;
                                ReportUtil.reprot(entity.report_deeplink_success);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or launching reports report_deeplink_fail,
                        // gated by the same entity-plus-static-flag pattern as the success report.
                        if (entity != null && !entity.isDeeplinkFail && !AdClickUtil.deeplinkfail) {
                            entity.isDeeplinkFail = true;
                            AdClickUtil.deeplinkfail = true;
                            ReportUtil.reprot(entity.report_deeplink_fail);
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels that load, so pages with certificate problems never render.
            handler.cancel();
        }
    };

    /**
     * Drives the title bar: load progress moves mProgressBar and hides it at 100, and the page
     * title becomes tvTitle's text. In video mode these views exist but the bar is GONE.
     */
    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            tvTitle.setText(title);
        }
    };

    /**
     * Downloads started by the page are handed to the DownUtil service. The download URL
     * overwrites entity.click_url, and the entity is passed as "AD_ENTITY" inside a Bundle stored
     * under the "test" extra. Without an entity, the download is ignored.
     */
    DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            if (entity != null) {
                Intent intentdown = new Intent(AdActivity.this, DownUtil.class);
                Bundle bundlesearch = new Bundle();
                entity.click_url = url;
                bundlesearch.putParcelable("AD_ENTITY", entity);
                intentdown.putExtra("test", bundlesearch);
                startService(intentdown);
            }

        }
    };

    /**
     * In 10010 mode the back key is always consumed. It closes the screen, with an ACTION_CLOSE
     * broadcast, only while isPlaying is false, that is before the first start, after a failed
     * start, or after completion. During playback it does nothing. Every other key, and back in
     * URL mode, gets default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (type == 10010 && keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isPlaying) {
                sendMessage("ACTION_CLOSE", null);
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // URL mode refresh: ifRefresh reloads the "URL" extra, otherwise delayRefresh reloads the
        // current page. Each flag is cleared after one use.
        if (ifRefresh) {
            url = getIntent().getStringExtra("URL");
            mWebViewHelper.loadUrl(url);
            ifRefresh = false;
        } else if (delayRefresh) {
            mWebViewHelper.reload();
            delayRefresh = false;
        }
        // pause is true only if onPause actually paused a playing video, so the first resume after
        // creation skips this block. Restarting reports report_video_continue and then nulls it,
        // so the same URLs are not sent on later resumes. startProgress then restarts the polling
        // loop that stopped during the pause.
        if (pause) {
            pause = false;
            try {
                if (mediaPlayer != null && !isPlaying) {
                    mediaPlayer.start();
                    isPlaying = true;
                    ReportUtil.reprot(entity.report_video_continue);
                    entity.report_video_continue = null;
                    startProgress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resumes the countdown ring's animation only if it is not already running.
        if (mCircleProgressBar != null && !mCircleProgressBar.isAnimRunning())
            mCircleProgressBar.onResume();
    }

    /**
     * Pauses the countdown ring, and pauses the video only if it is playing. It sets pause for
     * onResume and reports report_video_pause once, then nulls it. Clearing isPlaying also ends
     * the polling loop at its next tick.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mCircleProgressBar != null && mCircleProgressBar.isAnimRunning())
                mCircleProgressBar.onPause();
            if (mediaPlayer != null && isPlaying) {
                LogUtils.i(AdActivity.class.getName(),
                        "=======================onPause======");
                pause = true;
                mediaPlayer.pause();
                ReportUtil.reprot(entity.report_video_pause);
                entity.report_video_pause = null;
                isPlaying = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the client and listener references, destroys the WebView through its helper,
     * unregisters the surface callback, and stops and releases the player. If onCompletion has
     * already released the player, isPlaying throws IllegalStateException and the empty catch
     * swallows it. entity is cleared last, before the superclass call.
     */
    @Override
    protected void onDestroy() {
        if (mDownloadListener != null) {
            mDownloadListener = null;
        }
        if (mWebChromeClient != null) {
            mWebChromeClient = null;
        }
        if (mWebViewClient != null) {
            mWebViewClient = null;
        }
        if (mWebViewHelper != null) {
            mWebViewHelper.destory();
            mWebViewHelper = null;
        }
        if (holder != null) {
            holder.removeCallback(callback);
            holder = null;
        }
        if (callback != null) {
            callback = null;
        }
        if (mCircleProgressBar != null)
            mCircleProgressBar.onDestory();

        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
            }
        }
        entity = null;
        super.onDestroy();
    }

}
