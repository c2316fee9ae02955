/*
 * Main lesson screen with a paid tab and a public tab. It is built like the saved-lessons screen,
 * but with paid lessons first and a visible button on the right of the title bar. initData builds
 * the fragment and title lists in matching order, binds them through the pager adapter and tab
 * strip, then styles the strip. Tapping the right button opens the saved lessons when a user id is
 * present, and the login screen otherwise.
 */
package com.ellelor.lnkfun.activity.lesson;

import android.content.Intent;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.adapter.pageadapter.SwitchFragmentPagerAdapter;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.fragment.lesson.FeeLessonFragment;
import com.ellelor.lnkfun.fragment.lesson.OpenLessonFragment;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class TeacherLessonActivity extends BaseMoquActivity implements View.OnClickListener {

    private ImageView back;
    private TextView titleTv;
    private TextView myLessonTv;
    private PagerSlidingTabStrip slidingTabStrip;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_teacher_lesson;
    }

    @Override
    protected void initView() {
        back = (ImageView) getViewById(R.id.iv_back);
        titleTv = (TextView) getViewById(R.id.tv_title);
        myLessonTv = (TextView) getViewById(R.id.tv_right);
        slidingTabStrip = (PagerSlidingTabStrip) getViewById(R.id.pager_sliding);
        viewPager = (ViewPager) getViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        back.setOnClickListener(this);
        titleTv.setText("书法学堂");
        // tv_right is shown and wired only on this screen; MyLessonActivity uses the same layout
        // without touching it.
        myLessonTv.setVisibility(View.VISIBLE);
        myLessonTv.setOnClickListener(this);
        fragments.add(new FeeLessonFragment());
        fragments.add(new OpenLessonFragment());
        // This order pairs with the fragments: index 0 is paid and index 1 is public.
        List<String> titles = new ArrayList<>(2);
        titles.add("付费课");
        titles.add("公开课");
        viewPager.setAdapter(new SwitchFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        slidingTabStrip.setViewPager(viewPager);
        setTabValue(slidingTabStrip);
    }

    private void setTabValue(final PagerSlidingTabStrip pst) {
        final DisplayMetrics metrics = MoquContext.getInstance().getResources().getDisplayMetrics();
        pst.setShouldExpand(true);
        pst.setDividerColor(Color.TRANSPARENT);
        // The 1 dp underline, 4 dp indicator and 18 sp text become whole pixels. At density 3.0
        // and a font scale of 1, they are 3, 12 and 54 px.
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
            case R.id.tv_right:
                // A uid of -1 counts as not signed in, so the saved-lessons screen opens only for
                // a known user.
                if (PhoneUtil.getUserData(this).getUid() != -1) {
                    startActivity(new Intent(this, MyLessonActivity.class));
                }else {
                    startActivity(new Intent(this, ActivityLogin.class));
                }
                break;
        }
    }
}
