/*
 * Builds the pages and tab titles for a fragment pager from one of four lists, chosen by type.
 * Type 0 reads categoryMs, types 1 and 9 read category, type 3 reads categoryHDs and type 4 reads
 * labels. getItem, getPageTitle and getCount must agree on that choice so that each page position
 * indexes the same list.
 */
package com.ellelor.lnkfun.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ellelor.lnkfun.entity.shipin.Label;
import com.ellelor.lnkfun.entity.zitie.huodong.CategoryHD;
import com.ellelor.lnkfun.entity.zitie.mingjia.Summary;
import com.ellelor.lnkfun.entity.zitie.zixun.Category;
import com.ellelor.lnkfun.fragment.beitie.HuoDongFragment;
import com.ellelor.lnkfun.fragment.beitie.MJZTSYFragment;
import com.ellelor.lnkfun.fragment.beitie.ZiXunFragment;
import com.ellelor.lnkfun.fragment.shipin.ShiPinListFragment;

import java.util.List;

public class MJZTSYPagerAdapter extends FragmentPagerAdapter {

	private List<Summary> categoryMs;
	private List<Category> category;
	private List<CategoryHD> categoryHDs;
	private List<Label> labels;
	private int type;
	/**
	 * Overwritten with the label of each type-4 page as it is created, so it holds the most
	 * recently created page rather than the one on screen, since FragmentPagerAdapter can create
	 * neighbouring pages ahead of display.
	 */
	public static Label label;

	public MJZTSYPagerAdapter(FragmentManager fm, int type,
			List<Category> category, List<Summary> categoryMs,
			List<CategoryHD> categoryHDs, List<Label> labels) {
		super(fm);
		this.type = type;
		this.category = category;
		this.categoryMs = categoryMs;
		this.categoryHDs = categoryHDs;
		this.labels = labels;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// A type with no case here leaves fragment null.
		switch (type) {
		case 0:// 名家
			fragment = MJZTSYFragment.getInstance(categoryMs.get(position),
					position);
			break;
		case 1: // 资讯
			fragment = ZiXunFragment.getInstance(category.get(position), 1);
			break;
		case 3: // 活动
			fragment = HuoDongFragment.getInstance(categoryHDs.get(position));
			break;
		case 4:// 视听
			label = labels.get(position);
			fragment = ShiPinListFragment.getInstance(labels.get(position));
			break;
		// Same fragment and list as type 1; only the second argument passed to ZiXunFragment
		// differs.
		case 9:
			fragment = ZiXunFragment.getInstance(category.get(position), 9);
			break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Any type other than 4, 0 or 3 falls through to category, which covers types 1 and 9.
		return type == 4 ? labels.get(position).getTitle()
				: type == 0 ? categoryMs.get(position).getName()
						: type == 3 ? categoryHDs.get(position).getTitle()
								: category.get(position).getTitle();
	}

	@Override
	public int getCount() {
		// Uses the same fallback order as getPageTitle.
		return type == 4 ? labels.size() : type == 0 ? categoryMs.size()
				: type == 3 ? categoryHDs.size() : category.size();
	}

}
