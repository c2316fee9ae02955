/*
 * Shows a fixed shop page inside an in-app browser, with a title bar and a share button.
 * onCreateView inflates the layout, looks up the views, registers the share, title and upload
 * callbacks, and then loads the page. A share request from the page becomes a plain-text send
 * intent. A login event from the page reads the stored user: a uid of -1 opens the login screen
 * for a result, and any other uid copies the profile into an SDK user object. onActivityResult
 * repeats that copy once login returns with a valid uid.
 */
package com.ellelor.lnkfun.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.youzan.sdk.c_2;
import com.youzan.sdk.web.a.b_2;
import com.youzan.sdk.web.b.a_2;
import com.youzan.sdk.web.plugin.YouzanBrowser;

public class FragmentShangCheng extends Fragment {
	
	private View view;

	public static final String SIGN_URL = "URL";
	private static final String mUrl = "https://shop.example/store";
	/**
	 * Request code that ties the login screen's result back to onActivityResult; results with any
	 * other code never trigger a user sync.
	 */
	private static final int REQUEST_LOGIN = 16;
	private YouzanBrowser mWebView;// 有赞Browser
	private TextView tv_title;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.activity_youzan_web, null);
		view.findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mWebView != null){
					
				}
			}
		});
		view.findViewById(R.id.ib_share).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWebView.a();
			}
		});
		tv_title = (TextView)view.findViewById(R.id.tv_title);
		// Both views must be looked up before setupWebView, because its callbacks write to
		// tv_title and are registered on mWebView.
		mWebView = (YouzanBrowser) view.findViewById(R.id.webview);
		// 注册分享回调和标题监听
		setupWebView();
		mWebView.a(new UserLoginEvent());// 监听登录事件
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);// 加载url
		}
		
		return view;
	}

	private void setupWebView() {
		mWebView.a(new a_2() {
			@Override
			public void call(b_2 webView,
					com.youzan.sdk.c.a.a_2 shareData) {
				// The first two fields are joined with no separator into the share text, and the
				// third field becomes the subject.
				String text = shareData.a() + shareData.b();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, text);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareData.c());
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});// 向Js注册分享事件的回调函数
		mWebView.setWebChromeClient(new com.youzan.sdk.web.plugin.a_2() {
			@Override
			public void onReceivedTitle(WebView webView, String title) {//设置标题
				super.onReceivedTitle(webView, title);
				tv_title.setText(title);
				// Only these two exact titles hide the share button; any other title shows it
				// again, so it comes back when the page changes.
				if(title.equals("待付款的订单") || title.equals("墨趣")){
					view.findViewById(R.id.ib_share).setVisibility(View.GONE);
				}else{
					view.findViewById(R.id.ib_share).setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onStartActivityForUpload(Intent intent, int i) throws
					ActivityNotFoundException {
				// Starting the upload through the fragment sends its result to this fragment's
				// onActivityResult, which acts only on REQUEST_LOGIN.
				startActivityForResult(intent, i);
			}
		});
		mWebView.a(false);
	}

	//将用户信息同步到有赞
	private void syncYzUser() {
		// The stored user is read again on each sync, so a login completed just before is picked
		// up.
		User userData = PhoneUtil.getUserData(getActivity());

		c_2 user = new c_2();
		user.c(userData.getUid() + "");// 设置用户id
		// A sex value of 1 maps to 1, and every other value maps to 0.
		user.a(userData.getSex() == 1 ? 1 : 0);// 用户性别
		user.a(userData.getUserName());// 用户名
		user.b(userData.getPhone());// 用户手机号
		// The phone number is passed to two different setters.
		user.d(userData.getPhone());
		com.youzan.sdk.b_2.a(mWebView, user);
	}

	private class UserLoginEvent extends com.youzan.sdk.web.b.b_2 {
		// 未登录时跳转登录页，已登录则同步用户信息

		@Override
		public void call(b_2 wrapperWebView) {
			User userData = PhoneUtil.getUserData(getActivity());
			// A uid of -1 means no user is logged in.
			if (userData.getUid() == -1) {
				Intent intent = new Intent(getActivity(), ActivityLogin.class);
				startActivityForResult(intent, REQUEST_LOGIN);
			} else {
				syncYzUser();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The sync runs only if a user is stored when login returns; resultCode is ignored, so a
		// cancelled login still leaves uid -1 and nothing happens.
		if (requestCode == REQUEST_LOGIN && PhoneUtil.getUserData(getActivity()).getUid() != -1) {
			syncYzUser();
		}
	}

}
