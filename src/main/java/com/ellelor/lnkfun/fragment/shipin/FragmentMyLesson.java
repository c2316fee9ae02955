/*
 * Shows a two-tab page that switches between the bought-courses and collected-courses lists, each
 * a FragmentBuyedLesson child created with type 0 or 1. The two TextViews act as tabs. A click
 * restyles them through setTabSelect and swaps the visible child through showFragment, and
 * initData selects the first tab on start. Children are added once under fixed tags and afterwards
 * only shown or hidden, so each keeps its loaded rows and page while the other tab is visible.
 */
package com.ellelor.lnkfun.fragment.shipin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;

/**
 * 我的课程
 */
public class FragmentMyLesson extends BaseMoquFragment {

    /**
     * Cached references to the two children. They stay null until showFragment looks them up by
     * tag or creates them.
     */
    private FragmentBuyedLesson fragmentBuyedLesson;
    private FragmentBuyedLesson fragmentMyCollectedLesson;
    private TextView tvLeft,tvRight;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_my_lesson, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTabSelect(0);
        showFragment(0);
    }

    @Override
    protected void initView(View mRootView, Bundle mBundle) {
        tvLeft = getViewById(R.id.tv_left);
        tvRight = getViewById(R.id.tv_right);

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(0);
                showFragment(0);
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(1);
                showFragment(1);
            }
        });
    }

    /**
     * Index 0 gives the left tab white text on the rounded dark background and the right tab dark
     * text on a transparent background. Any other index does the reverse.
     */
    private void setTabSelect(int index) {
        if (index == 0) {
            tvLeft.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ffffff));
            tvLeft.setBackgroundResource(R.drawable.bg_round_333333_50dp);

            tvRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
            tvRight.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tranparent));
        } else {
            tvLeft.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
            tvLeft.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tranparent));

            tvRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_ffffff));
            tvRight.setBackgroundResource(R.drawable.bg_round_333333_50dp);
        }
    }

    private void showFragment(int position) {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        // Looking up by tag before creating reuses children the child FragmentManager already
        // holds, such as after the fragment is recreated. This keeps a second copy from being
        // added to the container.
        if (fragmentBuyedLesson == null) {
            fragmentBuyedLesson = (FragmentBuyedLesson) this.getChildFragmentManager().findFragmentByTag("buyed_lesson");
        }
        if (fragmentMyCollectedLesson == null) {
            fragmentMyCollectedLesson = (FragmentBuyedLesson) this.getChildFragmentManager().findFragmentByTag("collected_lesson");
        }
        if (position == 0) {
            if (fragmentBuyedLesson == null) {
                fragmentBuyedLesson = FragmentBuyedLesson.getInstance(0);
                // This tag must match the one the lookup above searches for, or later calls would
                // create and add another child.
                transaction.add(R.id.my_lesson_container, fragmentBuyedLesson, "buyed_lesson");
            }
            transaction.show(fragmentBuyedLesson);
            // The other child does not exist yet if its tab was never opened, hence the null check
            // before hiding it.
            if (fragmentMyCollectedLesson != null) {
                transaction.hide(fragmentMyCollectedLesson);
            }

        } else {
            if (fragmentMyCollectedLesson == null) {
                fragmentMyCollectedLesson = FragmentBuyedLesson.getInstance(1);
                transaction.add(R.id.my_lesson_container, fragmentMyCollectedLesson, "collected_lesson");
            }
            transaction.show(fragmentMyCollectedLesson);
            if (fragmentBuyedLesson != null) {
                transaction.hide(fragmentBuyedLesson);
            }
        }
        // commit schedules the add, show and hide steps to run together as one transaction, not
        // immediately.
        transaction.commit();
    }

}
