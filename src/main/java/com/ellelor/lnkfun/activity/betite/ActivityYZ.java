package com.ellelor.lnkfun.activity.betite;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.fragment.beitie.YZFragment;

import java.util.ArrayList;

/**
 * 一字详情：ActivityYiZi 列表的每一条（urls）一页 YZFragment，从点中的那条（position）开始；
 * type、title、CID、TID 由打开者给出，页面从这里读取
 */
public class ActivityYZ extends BaseMoquActivity {

    private ArrayList<String> urls;

    @Override
    protected int getContentView() {
        return R.layout.activity_yz;
    }

    @Override
    protected void initView() {
        ((TextView) getViewById(R.id.yz_title)).setText(getTitleString());
        getViewById(R.id.yz_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // A missing list becomes empty, so the pager shows no pages instead of failing on null.
        urls = getIntent().getStringArrayListExtra("urls");
        if (urls == null) {
            urls = new ArrayList<>();
        }
        ViewPager viewPager = getViewById(R.id.yz_viewpager);
        // The state adapter drops off-screen fragments and keeps only their saved state, which
        // keeps memory bounded for long lists.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return YZFragment.getInstance(urls.get(position));
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        // ViewPager clamps this to the page range, so a missing or out-of-range position opens a
        // valid page, or none when the list is empty.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    /**
     * These read the opener's extras directly; missing extras give 0 or null.
     */
    public int getType() {
        return getIntent().getIntExtra("type", 0);
    }

    public String getTitleString() {
        return getIntent().getStringExtra("title");
    }

    public int getCID() {
        return getIntent().getIntExtra("CID", 0);
    }

    public String getTID() {
        return getIntent().getStringExtra("TID");
    }
}
