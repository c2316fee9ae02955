/*
 * Pager adapter that builds one WholePictureDetailFragment per picture from two parallel lists of
 * ids and image URLs. Because FragmentStatePagerAdapter creates pages lazily through getItem and
 * reports the shown page through setPrimaryItem, the adapter keeps a reference to the current page
 * so callers can reach it through getInstantFragment.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ellelor.lnkfun.fragment.beitie.WholePictureDetailFragment;

import java.util.List;

public class WholePicturePagerAdapter extends FragmentStatePagerAdapter {

    private List<String> ids;
    private List<String> imgUrls;
    private WholePictureDetailFragment instantFragment;
    private FragmentManager fm;

    public WholePicturePagerAdapter(FragmentManager fm, List<String> ids, List<String> imgUrls) {
        super(fm);
        this.ids = ids;
        this.imgUrls = imgUrls;
        this.fm = fm;
    }

    @Override
    public int getCount() {
        // The page count comes from ids alone, so imgUrls must hold at least as many entries or
        // getItem throws IndexOutOfBoundsException.
        return ids.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager discard and recreate every page on
        // notifyDataSetChanged instead of reusing existing fragments.
        return POSITION_NONE;
    }

    public WholePictureDetailFragment getInstantFragment() {
        return instantFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return WholePictureDetailFragment.getInstance(ids.get(position), imgUrls.get(position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Called with the page being shown; the cast relies on getItem only ever creating
        // WholePictureDetailFragment pages.
        instantFragment = (WholePictureDetailFragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
