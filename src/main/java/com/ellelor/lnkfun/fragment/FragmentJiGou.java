/*
 * Shows a three-tab pager whose adapter is given banner items fetched from a server. onCreateView
 * only finds the pager and the tab strip. onActivityCreated starts a background thread that
 * requests the banner list, parses it with Gson into mBannerList and then posts MSG_INIT_PAGE to
 * mHandler, whether the request and the parsing worked or not. The handler builds the adapter,
 * binds the tab strip to the pager and styles the strip, so the tabs still appear with an empty
 * banner list.
 */
package com.ellelor.lnkfun.fragment;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.jigou.PeixunAdapter;
import com.ellelor.lnkfun.entity.ListBean;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;

public class FragmentJiGou extends Fragment {

	/**
	 * The only message code mHandler acts on; any other what value falls through to default and
	 * does nothing.
	 */
	private static final int MSG_INIT_PAGE = 0x0101;

	private ViewPager mViewPager;
	private PagerSlidingTabStrip mTabsView;
	private PeixunAdapter mPageAdapter;

	/**
	 * Tab titles handed to PeixunAdapter, in display order.
	 */
	private String mTabTitles[] = { "机构动态", "机构排行", "老师排行" };
	/**
	 * Filled on the network thread and read by the handler after MSG_INIT_PAGE; this same list
	 * instance goes to the adapter.
	 */
	private ArrayList<Banner> mBannerList = new ArrayList<Banner>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_jigou_shufapeixun, container, false);

		mViewPager = (ViewPager) mView.findViewById(R.id.vp);
		// Keeps pages up to two away from the current one alive, so with three tabs every page
		// stays created from whichever tab is shown.
		mViewPager.setOffscreenPageLimit(2);

		mTabsView = (PagerSlidingTabStrip) mView.findViewById(R.id.tab);

		return mView;
	}

	/**
	 * Runs after setViewPager in the handler. dp and sp values become pixels through the display
	 * metrics, e.g. 4 dp at density 2.0 gives 8 px; the int cast truncates any fraction.
	 */
	private void setTabProperty() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mTabsView.setShouldExpand(true);
		mTabsView.setDividerColor(Color.TRANSPARENT);
		mTabsView.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		mTabsView.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		mTabsView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm));
		mTabsView.setTabPaddingLeftRight(2);
		mTabsView.setIndicatorColor(Color.parseColor("#000000"));
		mTabsView.setTabBackground(0);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requestBannerData();
	}

	private void requestBannerData() {
		// A recreated view asks again, so the banners of the last answer are dropped first.
		mBannerList.clear();
		new Thread() {
			public void run() {
				String url = "http://api.inkapp.example/jgpxApi/banner";
				HttpUtil.getResponseString(null, url, new HttpUtil.HttpListener() {

					@Override
					public void successful(String result) {
						try {
							// Malformed JSON throws here and is caught below, leaving mBannerList
							// empty.
							ListBean<Banner> bean = new Gson().fromJson(result, new TypeToken<ListBean<Banner>>() {
							}.getType());
							// Only a true flag adds data; if getData returned null, addAll would
							// throw a NullPointerException, which the catch absorbs.
							if (bean.isFlag()) {
								mBannerList.addAll(bean.getData());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Sent after the try/catch, so pages are set up on every successful
						// response, even one that failed to parse.
						mHandler.sendEmptyMessage(MSG_INIT_PAGE);
					}

					@Override
					public void failure(String des) {
						// A failed request still builds the pages, with an empty banner list.
						mHandler.sendEmptyMessage(MSG_INIT_PAGE);
					}
				});
			};
		}.start();

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INIT_PAGE:
				// The fragment's view may be gone before the banners came back.
				if (getView() == null) {
					break;
				}
				// A new adapter is made each time the message arrives.
				mPageAdapter = new PeixunAdapter(getChildFragmentManager(), mTabTitles, mBannerList);
				mViewPager.setAdapter(mPageAdapter);

				mTabsView.setViewPager(mViewPager);
				setTabProperty();
				break;

			default:
				break;
			}
		}
	};
}
