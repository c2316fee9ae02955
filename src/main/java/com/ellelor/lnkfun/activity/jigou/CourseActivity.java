/*
 * Shows a titled tab pager whose tabs come from launch extras. actionStart packs type, title, tab
 * names and a single url into the Intent, and initView reads them back through getIntentData
 * before building any view. The tab names and type go to AboutPagerAdapter, while the url list is
 * stored in the static urls field, readable by other code after launch. The banner view from the
 * shared layout is hidden.
 */
package com.ellelor.lnkfun.activity.jigou;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.AboutPagerAdapter;
import com.ellelor.lnkfun.wedgit.PagerSlidingTabStrip;
import com.ellelor.lnkfun.wedgit.SlideShowView;

import java.util.ArrayList;
import java.util.List;

public class CourseActivity extends BaseMoquActivity implements
        View.OnClickListener {

    private ImageView back;
    private TextView title;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private SlideShowView slideShowView;
    private List<String> lists = new ArrayList<String>();
    /**
     * Static, so it is shared by every instance and overwritten on each launch; after actionStart
     * it holds exactly one url.
     */
    public static List<String> urls = new ArrayList<String>();
    private int type;
    private String titleStr;

    @Override
    protected int getContentView() {
        return R.layout.activity_mjztsy;
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Without the extra, type falls back to 0.
        type = intent.getIntExtra("type", 0);

        titleStr = intent.getStringExtra("title");
        // Replaces the list set at construction; getStringArrayListExtra returns null when the
        // extra is absent.
        lists = getIntent().getStringArrayListExtra("name");
        urls = getIntent().getStringArrayListExtra("url");
    }

    @Override
    protected void initView() {
        // Must run first, because the title text and the pager adapter below read the fields it
        // fills.
        getIntentData();
        back = (ImageView) findViewById(R.id.mjztsy_back);
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.mjztsy_title);
        title.setText(titleStr);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.mjztsy_pagersliding);
        viewPager = (ViewPager) findViewById(R.id.mjztsy_viewpager);
        viewPager.setOffscreenPageLimit(1);

        slideShowView = (SlideShowView) findViewById(R.id.mjztsy_banner);
        // GONE hides the banner and also frees the space it would take in the layout.
        slideShowView.setVisibility(View.GONE);
        // Tab names and type decide the pages; the strip is attached only after the adapter is
        // set.
        viewPager.setAdapter(new AboutPagerAdapter(getSupportFragmentManager(),
                lists, type));

        tabStrip.setViewPager(viewPager);
        setTabValue();
    }

    @Override
    protected void initData() {

    }

    /**
     * The single url is wrapped in a one-element list, so "u" becomes ["u"], matching the list
     * that getIntentData reads back.
     */
    public static void actionStart(Context context, int type, String title,
                                   ArrayList<String> name, String url) {
        Intent i = new Intent(context, CourseActivity.class);
        i.putExtra("type", type);
        i.putExtra("title", title);
        i.putStringArrayListExtra("name", name);
        ArrayList<String> urlList = new ArrayList<String>();
        urlList.add(url);
        i.putStringArrayListExtra("url", urlList);
        context.startActivity(i);
    }

    private void setTabValue() {
        // Same conversions as elsewhere: dp and sp are scaled by the screen density into whole
        // pixels, so 4dp at density 3.0 is 12px.
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        tabStrip.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 18, dm));
        tabStrip.setIndicatorColor(Color.parseColor("#000000"));
        tabStrip.setTabBackground(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is given this listener, so any click here closes the screen.
        finish();
    }

}
