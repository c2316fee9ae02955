/*
 * Shows the user's saved lessons in two tabs, public lessons first and paid lessons second, each
 * backed by its own fragment. initView finds the title bar and pager views. initData fills the
 * fragment list and a matching title list in the same order, hands both to the pager adapter, ties
 * the tab strip to the pager and then styles the strip. The layout is shared with the teacher
 * lesson screen, but here only the back button is wired.
 */
package com.ellelor.lnkfun.activity.lesson;

import android.graphics.Color;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.pageadapter.SwitchFragmentPagerAdapter;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.fragment.lesson.MyFeeLessonFragment;
import com.ellelor.lnkfun.fragment.lesson.MyOpenLessonFragment;
import com.ellelor.lnkfun.wedgit.NoSlipViewPager;
import com.ellelor.lnkfun.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyLessonActivity extends BaseMoquActivity implements View.OnClickListener {

    private ImageView back;
    private TextView titleTv;
    private PagerSlidingTabStrip slidingTabStrip;
    private NoSlipViewPager viewPager;
    /**
     * A fragment's position in this list is its tab index; calling initData a second time would
     * add duplicate pages.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_teacher_lesson;
    }

    @Override
    protected void initView() {
        back = (ImageView) getViewById(R.id.iv_back);
        titleTv = (TextView) getViewById(R.id.tv_title);
        slidingTabStrip = (PagerSlidingTabStrip) getViewById(R.id.pager_sliding);
        viewPager = (NoSlipViewPager) getViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        back.setOnClickListener(this);
        viewPager.setScanScroll(false);
        titleTv.setText("收藏课程");
        fragments.add(new MyOpenLessonFragment());
        fragments.add(new MyFeeLessonFragment());
        // Titles must stay in the same order as the fragments, because index i labels page i.
        List<String> titles = new ArrayList<>(2);
        titles.add("公开课");
        titles.add("付费课");
        viewPager.setAdapter(new SwitchFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // The strip is bound to the pager first; setTabValue afterwards changes only how it looks.
        slidingTabStrip.setViewPager(viewPager);
        setTabValue(slidingTabStrip);
    }

    private void setTabValue(final PagerSlidingTabStrip pst) {
        final DisplayMetrics metrics = MoquContext.getInstance().getResources().getDisplayMetrics();
        pst.setShouldExpand(true);
        pst.setDividerColor(Color.TRANSPARENT);
        // Sizes are converted from dp and sp to pixels using the app's display metrics, and the
        // int cast truncates them. At density 2.0 the 4 dp indicator becomes 8 px.
        pst.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics));
        pst.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics));
        pst.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, metrics));
        pst.setIndicatorColor(Color.parseColor("#000000"));
        pst.setTabBackground(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }
}
