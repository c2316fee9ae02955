/*
 * Supplies the fragments and tab titles for a four-page community pager. Pages 0 to 2 are
 * ShaiShaiFragment instances created with the arguments 3, 1 and 2, and page 3 is DaRenFragment;
 * every page receives the same banner list.
 */
package com.ellelor.lnkfun.adapter.shequ;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.fragment.shequ.DaRenFragment;
import com.ellelor.lnkfun.fragment.shequ.ShaiShaiFragment;

import java.util.ArrayList;
import java.util.List;

public class ShequPagerAdapter extends FragmentPagerAdapter {

	private List<String> lists;
	private ArrayList<Banner> banners;
	public ShequPagerAdapter(FragmentManager fm,List<String> allstr,List<Banner> banners) {
		super(fm);
		this.lists = allstr;
		// The banners are copied into an ArrayList here, so a null list throws
		// NullPointerException.
		this.banners = new ArrayList<>(banners);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Any position outside 0 to 3 returns null, yet the page count comes from the title list.
		switch (position) {
			case 0:
			fragment = ShaiShaiFragment.getInstance(3,banners);
			break;
			case 1:
			fragment = ShaiShaiFragment.getInstance(1,banners);
			break;
			case 2:
			fragment = ShaiShaiFragment.getInstance(2,banners);
			break;
			case 3:
			fragment = DaRenFragment.getInstance(banners);
			break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return lists.get(position);
	}
	@Override
	public int getCount() {
		// The number of pages equals the number of titles.
		return lists.size();
	}

}
