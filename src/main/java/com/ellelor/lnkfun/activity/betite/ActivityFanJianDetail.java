/*
 * Shows a list of strings in a ViewPager, starting at a chosen position. actionStart packs title,
 * urls and position into the Intent. initView reads them back through getIntentData before
 * building ZiTiePagerAdapter from the list. When the "urls" extra is missing or empty, the single
 * "url" extra becomes a one-item list.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.ZiTiePagerAdapter;

import java.util.ArrayList;

public class ActivityFanJianDetail extends BaseMoquActivity {
    private String url;
    private String title;
    private int index = 0;

    private ViewPager viewPager;
    private FragmentManager fm;
    private ZiTiePagerAdapter adapter;
    private ArrayList<String> urls = new ArrayList<>();

    /**
     * Static launcher; the extra keys must match the ones getIntentData reads.
     */
    public static void actionStart(Context context, String title, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, ActivityFanJianDetail.class);
        intent.putExtra("title",title);
        intent.putStringArrayListExtra("urls",urls);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }


    private void getIntentData() {
        // Opens on the first page when no position is passed.
        index = getIntent().getIntExtra("position",0);
        urls = getIntent().getStringArrayListExtra("urls");
        // Fallback for callers that pass only "url"; if that extra is absent as well, the list
        // holds one null entry.
        if(urls == null || urls.isEmpty()) {
            urls = new ArrayList<>();
            url = getIntent().getStringExtra("url");
            urls.add(url);
        }
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        // This must run before the adapter is built, because the adapter takes urls as it stands
        // at that moment.
        getIntentData();
        viewPager = (ViewPager) findViewById(R.id.zhitie_viewpager);
        fm = getSupportFragmentManager();
        adapter = new ZiTiePagerAdapter(fm,urls,0);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Called after setAdapter so the pager has pages to select; it jumps to the position the
        // launcher passed.
        viewPager.setCurrentItem(index);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fan_jian_detail;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected boolean setSwipeBackEnable() {
        return true;
    }
}
