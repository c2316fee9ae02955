/*
 * Hosts the video lesson section: a row of four tabs above a container. Three child fragments
 * (teacher list, subject lessons, my lessons) share that container and are switched by showing one
 * and hiding the others. getContentView inflates the layout, initView collects the tab texts and
 * indicators into two index-aligned lists and wires clicks, and initData adjusts font sizes for
 * tablets and opens tab 1. Tapping one of the first three tabs restyles the row through
 * setTabSelect and switches the child through showFragment. The fourth tab only hands the activity
 * to BuyInfoManager and changes neither.
 */
package com.ellelor.lnkfun.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.fragment.shipin.FragmentMyLesson;
import com.ellelor.lnkfun.fragment.shipin.FragmentSubjectLesson;
import com.ellelor.lnkfun.fragment.shipin.FragmentTeacherList;
import com.ellelor.lnkfun.manager.BuyInfoManager;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentVideoLesson extends BaseMoquFragment {

    private LinearLayout llTeacher;
    private LinearLayout llSubject;
    private LinearLayout llMy;
    private LinearLayout llOther;

    private TextView tvTeacher;
    private TextView tvSubject;
    private TextView tvMy;
    private TextView tvOther;

    private View indicatorTeacher;
    private View indicatorSubject;
    private View indicatorMy;
    private View indicatorOther;

    /**
     * Both lists are indexed by tab position: 0 teacher, 1 subject, 2 my, 3 other. setTabSelect
     * walks them together, so they must keep the same length and order.
     */
    private List<TextView> tvList = new ArrayList<>();
    private List<View> indicatorList = new ArrayList<>();

    private FragmentTeacherList fragmentTeacherList;
    private FragmentSubjectLesson fragmentSubjectLesson;
    private FragmentMyLesson fragmentMyLesson;

    /**
     * Text sizes passed to setTextSize, which reads them as sp; on tablets initData raises them to
     * 26.6 and 25.
     */
    private float selectFontSize = 16;
    private float defaultFontSize = 15;

    /**
     * 设置tab为选中风格
     */
    private void setTabSelect(int index) {
        // The tab whose index matches gets bold text at selectFontSize and a visible indicator,
        // and every other tab is reset. An index outside 0 to 3 leaves all four tabs unselected.
        for (int i = 0; i < tvList.size(); i++) {
            if (i == index) {
                tvList.get(i).setTextSize(selectFontSize);
                tvList.get(i).setTypeface(null, Typeface.BOLD);
                indicatorList.get(i).setVisibility(View.VISIBLE);
            } else {
                tvList.get(i).setTextSize(defaultFontSize);
                tvList.get(i).setTypeface(null, Typeface.NORMAL);
                indicatorList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Each child fragment is created on its first selection and then kept; later switches only
     * toggle visibility, so every child keeps its state between switches. An index other than 0, 1
     * or 2 commits an empty transaction.
     */
    private void showFragment(int index) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Looking up by tag first picks up children the child FragmentManager has restored after
        // recreation, so they are reused rather than added to the container a second time.
        if (fragmentTeacherList == null) {
            fragmentTeacherList = (FragmentTeacherList) manager.findFragmentByTag("teacher_list");
        }
        if (fragmentSubjectLesson == null) {
            fragmentSubjectLesson = (FragmentSubjectLesson) manager.findFragmentByTag("subject_lesson");
        }
        if (fragmentMyLesson == null) {
            fragmentMyLesson = (FragmentMyLesson) manager.findFragmentByTag("my_lesson");
        }
        if (index == 0) {
            if (fragmentTeacherList == null) {
                fragmentTeacherList = new FragmentTeacherList();
                // The tag used here is the one the lookups above search for, so the two strings
                // must stay identical.
                transaction.add(R.id.container_video, fragmentTeacherList, "teacher_list");
            }
            transaction.show(fragmentTeacherList);
            if (fragmentSubjectLesson != null) {
                transaction.hide(fragmentSubjectLesson);
            }
            if (fragmentMyLesson != null) {
                transaction.hide(fragmentMyLesson);
            }
        } else if (index == 1) {
            if (fragmentSubjectLesson == null) {
                fragmentSubjectLesson = new FragmentSubjectLesson();
                transaction.add(R.id.container_video, fragmentSubjectLesson, "subject_lesson");
            }
            transaction.show(fragmentSubjectLesson);
            if (fragmentTeacherList != null) {
                transaction.hide(fragmentTeacherList);
            }
            if (fragmentMyLesson != null) {
                transaction.hide(fragmentMyLesson);
            }
        } else if (index == 2) {
            if (fragmentMyLesson == null) {
                fragmentMyLesson = new FragmentMyLesson();
                transaction.add(R.id.container_video, fragmentMyLesson, "my_lesson");
            }
            transaction.show(fragmentMyLesson);
            if (fragmentTeacherList != null) {
                transaction.hide(fragmentTeacherList);
            }
            if (fragmentSubjectLesson != null) {
                transaction.hide(fragmentSubjectLesson);
            }
        }
        transaction.commit();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_video_lesson, null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        llTeacher = (LinearLayout) getViewById(R.id.ll_teacher);
        llSubject = (LinearLayout) getViewById(R.id.ll_subject_lesson);
        llMy = (LinearLayout) getViewById(R.id.ll_my_lesson);
        llOther = (LinearLayout) getViewById(R.id.ll_other_lesson);

        llTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(0);
                showFragment(0);
            }
        });

        llSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(1);
                showFragment(1);
            }
        });

        llMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(2);
                showFragment(2);
            }
        });

        llOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the selected tab and the visible child as they are.
                BuyInfoManager.getInstance().getShiPinUrl(FragmentVideoLesson.this.getActivity());
            }
        });

        tvTeacher = (TextView) getViewById(R.id.tv_teacher);
        tvSubject = (TextView) getViewById(R.id.tv_subject_lesson);
        tvMy = (TextView) getViewById(R.id.tv_my_lesson);
        tvOther = (TextView) getViewById(R.id.tv_other_lesson);

        tvList.add(tvTeacher);
        tvList.add(tvSubject);
        tvList.add(tvMy);
        tvList.add(tvOther);

        indicatorTeacher = getViewById(R.id.indicator_teacher);
        indicatorSubject = getViewById(R.id.indicator_subject_lesson);
        indicatorMy = getViewById(R.id.indicator_my_lesson);
        indicatorOther = getViewById(R.id.indicator_other_lesson);

        indicatorList.add(indicatorTeacher);
        indicatorList.add(indicatorSubject);
        indicatorList.add(indicatorMy);
        indicatorList.add(indicatorOther);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Raised before the first setTabSelect, so the initial styling already uses the tablet
        // sizes.
        if (PhoneUtil.isTabletDevice()) {
            defaultFontSize = 25f;
            selectFontSize = 26.6f;
        }

        // Subject lessons (tab 1) is the child shown first, not the teacher list.
        setTabSelect(1);
        showFragment(1);
    }

}
