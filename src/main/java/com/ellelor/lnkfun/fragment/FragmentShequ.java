/*
 * Community tab with four pages ("关注", "创作", "临摹", "达人") in a ViewPager under a tab strip, plus a
 * pen button for posting. onCreateView fills the title list, then getData shows a progress dialog
 * and fetches community data on a background thread; handler message 0 runs initView, which builds
 * ShequPagerAdapter from the titles and banners, and closes the dialog. The selected page index in
 * position decides whether the pen shows and which extras ActivityReply gets, and the login state
 * read through PhoneUtil decides whether page 0 may stay selected and whether ShaiShaiFragment
 * checks login. The static hasNet, copied from MainActivity, makes onResume refetch once the
 * network is back.
 */
package com.ellelor.lnkfun.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.MainActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.ActivityReply;
import com.ellelor.lnkfun.adapter.shequ.ShequPagerAdapter;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.entity.zitie.huodong.HDData;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.fragment.shequ.ShaiShaiFragment;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 社区
 */
public class FragmentShequ extends Fragment implements View.OnClickListener {

	/**
	 * Index of the selected tab, updated by the tab listener and forced to 1 when the user is
	 * logged out.
	 */
	private int position;
	private User user;
	/**
	 * Sent to ActivityReply as the "type" extra.
	 */
	public static final int TYPE = 0;
	/**
	 * Static, so shared by all instances; false means the last known state had no network, and
	 * onResume then refetches once MainActivity.hasNet turns true.
	 */
	public static boolean hasNet = true;

	private View view;
	private RelativeLayout relativeLayout;
	private ImageView pen;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private ShequPagerAdapter adapter;
	private List<String> lists;
	private DisplayMetrics dm;
	private int screen_w, screen_h;// 屏幕的宽和高
	

	/**
	 * Starts empty so initView still works if the request fails; getData replaces the list with
	 * the server's one.
	 */
	private List<Banner> banners = new ArrayList<Banner>();

	/**
	 * Message 0 builds the pages and closes the dialog; 20 and 30 close it and toast msg.obj,
	 * which must then be non-null because toString is called on it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				initView();
				ProcessDialogUtils.closeProgressDilog();
				break;
			case 20:
			case 30:
				ProcessDialogUtils.closeProgressDilog();
				Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_shequ, null);
		PhoneUtil.setTranslucentStatus(getActivity());
		relativeLayout = (RelativeLayout) view.findViewById(R.id.shequ_titleBar);
		PhoneUtil.setTitleBar(relativeLayout, getActivity().getApplicationContext());
		dm = getResources().getDisplayMetrics();
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
		hasNet = MainActivity.hasNet;
		pen = (ImageView) view.findViewById(R.id.shequ_pen);
		pen.setOnClickListener(this);
		viewPager = (ViewPager) view.findViewById(R.id.shequ_viewpager);
		// A limit of three keeps all four pages alive, since every page is at most three away from
		// any other.
		viewPager.setOffscreenPageLimit(3);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.shequ_pagersliding);
		// fragment_shequ is shared with the newer FragmentSheQu, which shows its pages in
		// she_qu_container and keeps this tab's strip and pager hidden.
		tabStrip.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
		view.findViewById(R.id.she_qu_container).setVisibility(View.GONE);
		// initData must run before initView, which hands lists to the adapter; here it runs before
		// the fetch even starts.
		initData();
		getData();
		return view;
	}

	private void initView() {
		adapter = new ShequPagerAdapter(getActivity().getSupportFragmentManager(), lists, banners);
		viewPager.setAdapter(adapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setCurrentPagerListener(new PagerSlidingTabStrip.CurrentPagerListener() {
			@Override
			public void getCurrentPager(int index) {
				position = index;
				/** 未登录时停留在关注页则开始检查登录状态，否则停止检查 */
				ShaiShaiFragment fragment = (ShaiShaiFragment)adapter.instantiateItem(viewPager, 0);
				if((index==0)&&!isLogin()){
					fragment.startCheckLogin();
				}else{
					fragment.stopCheckLogin();
				}
				changePenVisibleByPosition(index);
			}
		});
		setTabValue();
		// Logged-out users start on "创作" (index 1) instead of "关注", with no scroll animation.
		if(!isLogin()){
			position = 1;
			viewPager.setCurrentItem(1, false);
		}
		// position is 1 here when logged out, otherwise whatever the tab listener has set,
		// starting at 0.
		changePenVisibleByPosition(position);
	}

	/**
	 * Hides the pen on pages 0 and 3 and shows it on 1 and 2, the only pages onClick gives a title
	 * and cType; pen is null before onCreateView.
	 */
	private void changePenVisibleByPosition(int position) {
		if(null != pen){
			if(0==position||3==position){
				pen.setVisibility(View.GONE);
			}else{
				pen.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void initData() {
		lists = new ArrayList<String>();
		lists.add("关注");
		lists.add("创作");
		lists.add("临摹");
		lists.add("达人");
	}

	@SuppressWarnings("deprecation")
	private void setTabValue() {
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(Color.TRANSPARENT);
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm));
		tabStrip.setTabPaddingLeftRight(2);
		tabStrip.setIndicatorColor(Color.parseColor("#000000"));
		tabStrip.setTabBackground(0);
	}

	// 获取社区数据
	private void getData() {
		ProcessDialogUtils.showProcessDialog(getActivity());
		new Thread() {
			public void run() {
				HttpUtil.getResponseString(null, "http://api.inkapp.example/communityApi/getCommunity", new HttpUtil.HttpListener() {
					@Override
					public void successful(String result) {
						// Parsed on the network thread; a JSON error here is not caught and leaves
						// the dialog open.
						EntityBean<HDData> bean = new Gson().fromJson(result, new TypeToken<EntityBean<HDData>>() {
						}.getType());

						if (bean.isFlag()) {
							try {
								// Swaps in the server's list; the handler reads it later when
								// message 0 builds the adapter.
								banners = bean.getData().getBanner();
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(0);
							}
							// Message 0 is sent whether the flag is true or false, so pages appear
							// either way.
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(0);
						}
					};

					@Override
					public void failure(String des) {
						// A failed request still builds the pages, using whatever banners were set
						// before.
						handler.sendEmptyMessage(0);
					}
				});
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shequ_pen:
			// checkLogin has already shown a toast and opened the login screen when this returns.
			if (!checkLogin())
				return;
			Intent intent = new Intent(getActivity(), ActivityReply.class);
			// Pages 1 and 2 map to cType 1 and 2; other positions send no title or cType.
			if(position==1){
				intent.putExtra("title", "创作区");
				intent.putExtra("cType", 1);
			}else
			if(position==2){
				intent.putExtra("title", "临摹区");
				intent.putExtra("cType", 2);
			}
			intent.putExtra("type", TYPE);
			intent.putExtra("report", true);
			startActivity(intent);
			break;
		}

	}

	/**
	 * 检查是否登陆
	 * 
	 * @return
	 */
	private boolean checkLogin() {
		boolean flag = false;
		user = PhoneUtil.getUserData(getActivity());
		// A uid of -1 means no user is logged in.
		if (user.getUid() == -1) {
			Toast.makeText(getActivity(), "请先登陆！", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(getActivity(), ActivityLogin.class));
		} else {
			flag = true;
		}

		return flag;
	}

	private boolean isLogin() {
		return PhoneUtil.getUserData(getActivity()).getUid() != -1;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A logged-out user coming back to "关注" is moved to page 1; viewPager is null before
		// onCreateView.
		if (null!=viewPager&&(!isLogin()&&position==0)) {
			viewPager.setCurrentItem(1, false);
		}
		// Refetches only once, the first time the network is seen back after being lost.
		if (!hasNet && MainActivity.hasNet) {
			hasNet = true;
			getData();
		}
		changePenVisibleByPosition(position);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

}
