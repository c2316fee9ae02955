package com.ellelor.lnkfun.activity.betite;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.fragment.beitie.YZFragment;

import java.util.ArrayList;

/**
 * Pages through the daily characters (一字) of a list, one YZFragment per page, starting at the
 * one tapped. Extras: type, title, TID, CID, position and the pages' urls.
 */
public class ActivityYZ extends BaseMoquActivity {

    private int type;
    private String titleString;
    private String TID;
    private int CID;

    @Override
    protected int getContentView() {
        return R.layout.activity_yz;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        titleString = getIntent().getStringExtra("title");
        TID = getIntent().getStringExtra("TID");
        CID = getIntent().getIntExtra("CID", 0);
        findViewById(R.id.yz_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.yz_title)).setText(titleString);
    }

    @Override
    protected void initData() {
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        ViewPager pager = findViewById(R.id.yz_viewpager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return YZFragment.getInstance(urls.get(position));
            }

            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    public int getType() {
        return type;
    }

    public String getTitleString() {
        return titleString;
    }

    public int getCID() {
        return CID;
    }

    public String getTID() {
        return TID;
    }
}
