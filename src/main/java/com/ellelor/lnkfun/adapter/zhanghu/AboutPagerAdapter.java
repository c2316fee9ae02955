/*
 * Supplies fragments to a ViewPager whose tab titles and page count both come from the list passed
 * in. The page content depends on the type code given at construction. Types 0 and 1 also read
 * CourseActivity.urls, a static list shared with that activity, at the same position. That list
 * must be filled and at least as long as the titles before any page is built.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ellelor.lnkfun.activity.jigou.CourseActivity;
import com.ellelor.lnkfun.fragment.beitie.JinDuFragment;
import com.ellelor.lnkfun.fragment.jigou.CourseFragment;
import com.ellelor.lnkfun.fragment.jigou.TeacherFragment;
import com.ellelor.lnkfun.fragment.zhanghu.FragmentAbout;
import com.ellelor.lnkfun.fragment.zhanghu.FragmentCollectionTiezi;
import com.ellelor.lnkfun.fragment.zhanghu.FragmentMyTieZi;

import java.util.List;

public class AboutPagerAdapter extends FragmentPagerAdapter {

	private List<String> list;
	private int type;

	public AboutPagerAdapter(FragmentManager fm, List<String> list, int type) {
		super(fm);
		this.list = list;
		this.type = type;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;

		// Type 0 pairs each title with the urls entry at the same index. Type 1 parses that entry
		// as an integer, so "12" gives a TeacherFragment for 12, and a non-numeric entry throws
		// NumberFormatException.
		if (type == 0) {
			fragment = CourseFragment.getInstance(list.get(position), CourseActivity.urls.get(position));

		} else if (type == 1) {

			fragment = TeacherFragment.getInstance(Integer.valueOf(CourseActivity.urls.get(position)));

		} else if (type == 5) {

			switch (position) {
				case 0:
					fragment = new FragmentAbout();
					break;
				case 1:
					fragment = FragmentCollectionTiezi.getInstance(list.get(position));
					break;
			}
		} else if (type == 4) {
			switch (position) {
				case 0:
					fragment = new FragmentMyTieZi();
					break;
				case 1:
					fragment = new FragmentCollectionTiezi();
					break;
			}
		} else {
			// Any type code other than 0, 1, 4 and 5 falls here, and the page position becomes the
			// fragment's argument.
			fragment = JinDuFragment.getInstance(position);
		}

		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
