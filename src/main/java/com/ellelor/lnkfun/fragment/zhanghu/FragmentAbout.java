/*
 * Builds an about screen that shows the installed version name and a remote page in a transparent
 * WebView, with link taps opened in another app. The logo also works as a hidden tap counter that
 * switches the app between development and production environments and then ends the process.
 */
package com.ellelor.lnkfun.fragment.zhanghu;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.annotation.Nullable;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoquContext;

public class FragmentAbout extends Fragment {
	public static final int INDEX = 2;
	private View view;
	private ImageView logo;
	private WebView webView;
	private TextView tv_title;

	private void initView() {
		logo = (ImageView) view.findViewById(R.id.about_img);
		logo.setOnClickListener(new SwitchListener());
		tv_title = (TextView) view.findViewById(R.id.about_text_title);
		PackageInfo info=null;
		try {
			// If the package lookup throws, info stays null and the title falls back to the
			// literal "1.0.0".
			info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if(info!=null)
			tv_title.setText(String.format(getString(R.string.aboutversionName), info.versionName));
		else 
			tv_title.setText(String.format(getString(R.string.aboutversionName), "1.0.0"));
		webView = (WebView) view.findViewById(R.id.about_text_content);
		webView.setBackgroundColor(0); // 背景色
		webView.getBackground().setAlpha(0); // 支持透明

		initWebview();

		webView.loadUrl("http://about.example/index/customize/index/id/6");
	}

	// 初始化webview
	private void initWebview() {

		// Only navigations started inside the page reach this callback, not the loadUrl call in
		// initView. Returning true stops the WebView from loading the link itself, and an
		// ACTION_VIEW intent hands it to whichever app handles the URI.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//点击连接，打开本机浏览器
			    Uri uri = Uri.parse(url);
			    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			    startActivity(intent);
				return true;
			}
		});

		// A wide viewport together with overview mode fits the page to the screen width, and
		// single-column layout keeps the text in one column.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_about, null);
		initView();
		return this.view;
	}

	private class SwitchListener implements View.OnClickListener {
		/**
		 * Counts logo taps for the life of this listener and is never reset, so the actions repeat
		 * every six taps, for example on taps 9 and 11.
		 */
		int times = 0;
		@Override
		public void onClick(View v) {
			times++;
			switch (times % 6) {
				case 3:
					// The message uses IS_DEBUG as it stands before the switch, so it names the
					// current environment.
					String show = MoquContext.IS_DEBUG ? "当前为开发环境，继续点击2次切换为线上环境" : "当前为线上环境，继续点击2次切换为开发环境";
					Toast.makeText(MoquContext.getInstance(), show, Toast.LENGTH_SHORT).show();
					break;

				case 5:
					// The toast and shutdown run only when switchEnv reports success.
					if(MoquContext.getInstance().switchEnv()){
						String show1 = MoquContext.IS_DEBUG ? "已切换为线上环境，3秒后应用自动关闭，稍后重启" : "已切换为开发环境，3秒后应用自动关闭，稍后重启";
						Toast.makeText(MoquContext.getInstance(), show1, Toast.LENGTH_SHORT).show();
						// After three seconds the activity is finished if it is still alive, and
						// then the process is killed, so the app must be started again.
						v.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(getActivity() != null && !getActivity().isFinishing()){
									getActivity().finish();
								}
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}, 3000);


					}
					break;
			}
		}
	}
}
