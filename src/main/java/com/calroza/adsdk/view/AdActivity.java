/*
 * Shows a single web page in a full-screen in-app browser, with a 49dp title bar (back button,
 * page title, divider and thin progress bar) stacked above a WebView. onCreate builds the layout,
 * creates the title bar and configures the WebView, then attaches the clients and loads the page
 * through initData. Links to .apk files and non-web schemes are handed to other apps through
 * ACTION_VIEW intents, while ordinary http(s) links stay in the WebView. The WebView is destroyed
 * along with the activity.
 */
package com.calroza.adsdk.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calroza.adsdk.utils.AssetsUtil;
import com.calroza.adsdk.utils.IdiUtils;
import com.calroza.adsdk.utils.ScreenUtils;
import com.calroza.adsdk.widget.NumberProgressBar;

public class AdActivity extends Activity {
	protected String url;
	protected Boolean ifRefresh = false;
	protected Boolean delayRefresh = false;
	private WebView webView;
	/**
	 * Intent extra key for the page address; initData throws if it is absent.
	 */
	public static final String URL = "URL";
	/**
	 * Static, so every instance uses one id for the back button, and the title's RIGHT_OF rule can
	 * refer to it.
	 */
	private static final int backButtonId = IdiUtils.generateViewId();
	private TextView titleView;
	private NumberProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout titleLayout = new RelativeLayout(this);
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		// The title bar is fixed at screen width and 49dp tall, and the WebView below fills the
		// remaining height.
		lp.width = ScreenUtils.getScreenWidth(this);
		lp.height = ScreenUtils.dip2px(this, 49);
		titleLayout.setLayoutParams(lp);
		layout.addView(titleLayout);
		webView = new WebView(this);
		ViewGroup.LayoutParams webviewlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(webviewlp);
		layout.addView(webView);
		setContentView(layout);
		// Must run before the clients are attached, because onProgressChanged and onReceivedTitle
		// dereference progressBar and titleView.
		initTitleBar(titleLayout);
		initWebView();
		webView.setWebViewClient(new WebViewClient() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading url itself.
				boolean falg = false;
				if (url.startsWith("http://") || url.startsWith("https://")) {
					// Matches both "x.apk" and "x.apk?v=1", so downloads go to an external app
					// instead of the page.
					if (url.endsWith(".apk") || url.contains(".apk?")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						AdActivity.this.startActivity(intent);
						falg = true;
					} else {
						// The base WebViewClient returns false, so normal pages keep loading in
						// this WebView.
						falg = super.shouldOverrideUrlLoading(view, url);
					}
				} else {
					// non-web schemes are handed to other apps and never loaded in the WebView
					falg = true;
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// A null result means no installed app handles the scheme, and the link is
						// dropped without notice.
						if (intent.resolveActivity(getPackageManager()) != null) {
							AdActivity.this.startActivity(intent);
						}
					} catch (Exception e) {

					}
				}
				return falg;
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling makes any page with a certificate error fail instead of loading.
				handler.cancel();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Once hidden at 100, the bar stays GONE for later loads in this activity, because
				// nothing here makes it visible again.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setProgress(newProgress);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleView.setText(title);
			}
		});
		initData();
	}

	/**
	 * Turns on JavaScript, DOM storage, databases and app cache, fits pages to the width with wide
	 * viewport plus overview mode, disables zoom and form and password saving, and enables cookies
	 * through the shared CookieManager.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	protected void initWebView() {
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true); 
		settings.setLoadsImagesAutomatically(true); 
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setSupportZoom(false);
		CookieManager.getInstance().setAcceptCookie(true);
		// The plugin state is set only on SDK versions above 8.
		if (Build.VERSION.SDK_INT > 8) {
			settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		}

		webView.setLongClickable(false);
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setDrawingCacheEnabled(true);

		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true); 
	}

	public void initData() {
		// A missing extra throws here and crashes the activity during onCreate.
		url = getIntent().getStringExtra(URL);
		if (url == null) {
			throw new RuntimeException("url can't be blank");
		}
		// getActionBar is only called from API 11, and it may still return null when the theme has
		// no action bar.
		if (Build.VERSION.SDK_INT >= 11) {
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}
		webView.loadUrl(url);
	}

	private void initTitleBar(RelativeLayout titleLayout) {
		ImageView backButton = new ImageView(this);
		backButton.setId(backButtonId);
		backButton.setImageDrawable(AssetsUtil.getInstance(this).getDrawable("btn_back.png"));
		RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(this, 38),
				ScreenUtils.dip2px(this, 38));
		int padding = ScreenUtils.dip2px(this, 10);
		// These margins are raw pixels, while the button size and padding are converted from dp.
		int margin = 30;
		backLp.setMargins(margin, 0, 20, 0);
		backButton.setPadding(padding, padding, padding, padding);
		backLp.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayout.addView(backButton, backLp);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = new TextView(this);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setMaxLines(1);
		titleView.setTextSize(18);
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLp.addRule(RelativeLayout.RIGHT_OF, backButtonId);
		// The title sits right of the back button and keeps a 60px gap from the right edge, so
		// long titles are ellipsized before the edge.
		titleLp.setMargins(0, 0, 60, 0);
		titleLayout.addView(titleView, titleLp);
		View driverLine = new View(this);
		driverLine.setBackgroundColor(Color.argb(255, 222, 220, 220));
		RelativeLayout.LayoutParams driverLinelp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				2);
		driverLinelp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleLayout.addView(driverLine, driverLinelp);
		progressBar = new NumberProgressBar(this);
		// The progress bar is 2px tall like the divider and is added after it, so it draws over
		// the divider at the same bottom position.
		RelativeLayout.LayoutParams prgLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
		prgLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleLayout.addView(progressBar, prgLp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 carrying a "url" extra replaces the current page; every other
		// result is ignored.
		if (resultCode == 100) {
			if (data.getStringExtra("url") != null) {
				url = data.getStringExtra("url");
				webView.loadUrl(url);
				ifRefresh = false;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ifRefresh reloads the original intent URL, while delayRefresh only reloads the current
		// page; if both are set, ifRefresh wins and delayRefresh stays set.
		if (ifRefresh) {
			url = getIntent().getStringExtra(URL);
			webView.loadUrl(url);
			ifRefresh = false;
		} else if (delayRefresh) {
			webView.reload();
			delayRefresh = false;
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The WebView is destroyed before super.onDestroy so its native resources are released
			// while the activity still exists.
			webView.destroy();
		}
		super.onDestroy();
	}
}
