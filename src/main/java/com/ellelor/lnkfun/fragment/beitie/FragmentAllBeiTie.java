/*
 * Hosts two child pages behind a two-button toggle. Index 0 highlights the left button and shows
 * FragmentCalligrapherBeiTie; any other index highlights the right button and shows
 * FragmentCalligraphyBeiTie, both in all_bei_tie_container. Each child is created on its first
 * selection and kept afterwards, so switching only shows one child and hides the other.
 * setTabSelect and showFragment are called together with the same index to keep the highlight and
 * the visible page in sync.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;

public class FragmentAllBeiTie extends BaseMoquFragment {
    private TextView tvLeft,tvRight;
    /**
     * Each child stays null until its tab is first selected, then is reused for the life of this
     * fragment.
     */
    private FragmentCalligraphyBeiTie fragmentCalligraphyBeiTie;
    private FragmentCalligrapherBeiTie fragmentCalligrapherBeiTie;

    /**
     * Only index 0 selects the left button; any other value, not just 1, selects the right.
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

    private void showFragment(int index) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (index == 0) {
            // The child is added only on its first selection; later selections show the existing
            // instance, so its state is kept.
            if (fragmentCalligrapherBeiTie == null) {
                fragmentCalligrapherBeiTie = new FragmentCalligrapherBeiTie();
                ft.add(R.id.all_bei_tie_container, fragmentCalligrapherBeiTie);
            }
            ft.show(fragmentCalligrapherBeiTie);
            // The other child is hidden only if it exists; on the first call only one child has
            // been created.
            if (fragmentCalligraphyBeiTie != null) {
                ft.hide(fragmentCalligraphyBeiTie);
            }
        } else {
            if (fragmentCalligraphyBeiTie == null) {
                fragmentCalligraphyBeiTie = new FragmentCalligraphyBeiTie();
                ft.add(R.id.all_bei_tie_container, fragmentCalligraphyBeiTie);
            }
            ft.show(fragmentCalligraphyBeiTie);
            if (fragmentCalligrapherBeiTie != null) {
                ft.hide(fragmentCalligrapherBeiTie);
            }
        }
        // commit schedules the transaction to run later on the main thread rather than applying it
        // immediately.
        ft.commit();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_all_bei_tie, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Opens on the left tab, which shows FragmentCalligrapherBeiTie.
        setTabSelect(0);
        showFragment(0);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvLeft = (TextView) getViewById(R.id.tv_left);
        tvRight = (TextView) getViewById(R.id.tv_right);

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
}
