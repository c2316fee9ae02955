/*
 * Shows one account-page fragment full-screen, picked by the intent's integer extra
 * "FRAGMENT_INDEX". onCreate maps the index to a fragment class and a tag equal to that class's
 * simple name. It reuses any fragment already registered under that tag or else builds one, then
 * replaces the content view with it, and the analytics agent is told of each resume and pause.
 */
package com.ellelor.lnkfun.activity.zhanghu;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ellelor.lnkfun.fragment.zhanghu.FragmentMyBookmarks;
import com.ellelor.lnkfun.fragment.zhanghu.FragmentMyComments;
import com.ellelor.lnkfun.fragment.zhanghu.FragmentMyFans;
import com.ellelor.lnkfun.fragment.zhanghu.FragmentMyMessage;
import com.umeng.analytics.MobclickAgent;

//个人中心

public class AccountFragmentActivity extends FragmentActivity{
	/**
	 * Overwritten in onCreate before any use; an intent without the extra gives 0.
	 */
	private int index = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index=getIntent().getIntExtra("FRAGMENT_INDEX", 0);
		String tag = null;
		Fragment fragment = null;
		// Looking the fragment up by tag first means a fragment the manager restored on recreation
		// is reused instead of a second copy being added.
		switch (index) {
			case 3:
				tag = FragmentMyComments.class.getSimpleName();
				fragment = getSupportFragmentManager().findFragmentByTag(tag);
				if (fragment == null) {
					fragment = new FragmentMyComments();
				}
				break;
			case 4:
				tag = FragmentMyBookmarks.class.getSimpleName();
				fragment = getSupportFragmentManager().findFragmentByTag(tag);
				if (fragment == null) {
					fragment = new FragmentMyBookmarks();
				}
				break;
			case 5:
				tag = FragmentMyMessage.class.getSimpleName();
				fragment = getSupportFragmentManager().findFragmentByTag(tag);
				if (fragment == null) {
					fragment = new FragmentMyMessage();
				}
				break;
			// Shares case 4's tag, so the title argument reaches only a newly built fragment.
			case 6:
				tag = FragmentMyBookmarks.class.getSimpleName();
				fragment = getSupportFragmentManager().findFragmentByTag(tag);
				if (fragment == null) {
					fragment = new FragmentMyBookmarks("我的集字");
				}
				break;
			case 100:
				tag = FragmentMyFans.class.getSimpleName();
				fragment = getSupportFragmentManager().findFragmentByTag(tag);
				if (fragment == null) {
					fragment = new FragmentMyFans();
				}
				// Passes the intent's uid and source on, defaulting to -1 and 258 when absent.
				Bundle bundle=new Bundle();
				bundle.putInt("uid", getIntent().getIntExtra("uid", -1));
				bundle.putInt("src", getIntent().getIntExtra("src", 258));
				fragment.setArguments(bundle);
				break;
			default:
				break;
		}
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment ,tag).commit();
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
}
