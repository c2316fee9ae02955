/*
 * Pager adapter that shows one fragment per URL, with the fragment kind chosen once for the whole
 * pager by the type given at construction. FragmentStatePagerAdapter asks getItem for pages lazily
 * and reports the visible one through setPrimaryItem, which is kept so callers can reach the
 * current page through getInstantFragment. Returning POSITION_NONE forces all pages to be rebuilt
 * whenever the data set is reported as changed.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ellelor.lnkfun.fragment.beitie.FanJianDetailFragment;
import com.ellelor.lnkfun.fragment.beitie.PersonalWordFragment;
import com.ellelor.lnkfun.fragment.beitie.ZiTieFragment;

import java.util.ArrayList;

public class ZiTiePagerAdapter extends FragmentStatePagerAdapter {

    private Fragment instantFragment;
    private FragmentManager fm;
    private ArrayList<String> urls;
    private int type;

    public ZiTiePagerAdapter(FragmentManager fm, ArrayList<String> urls, int type) {
        super(fm);
        this.urls = urls;
        this.fm = fm;
        this.type = type;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    public Fragment getInstantFragment() {
        return instantFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Type 0 builds FanJianDetailFragment, 1 builds ZiTieFragment and 2 builds
        // PersonalWordFragment; any other type falls through to return null.
        switch (type) {
            case 0:
                return FanJianDetailFragment.getInstance(urls.get(position));
            case 1:
                return ZiTieFragment.getInstance(urls.get(position));
            case 2:
                return PersonalWordFragment.getInstance(urls.get(position));
        }

        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records whichever fragment the ViewPager now shows, so getInstantFragment returns the
        // current page rather than a neighbour kept alive offscreen.
        instantFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
