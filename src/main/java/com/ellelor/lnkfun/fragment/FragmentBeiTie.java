/*
 * Hosts a two-tab screen whose tabs swap child fragments inside R.id.container, plus a third entry
 * that opens another activity. Tapping a tab first restyles its header through setTabSelect and
 * then calls showFragment. showFragment creates each child fragment the first time its tab is
 * used. After that it only shows one child and hides the other within a single transaction, so
 * each child keeps its state across switches. The two fragment fields are that shared state, and
 * null means not yet added. initData applies tablet font sizes and opens tab 0.
 */
package com.ellelor.lnkfun.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityMyBeiTie;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.fragment.beitie.FragmentAllBeiTie;
import com.ellelor.lnkfun.fragment.beitie.JinDuFragment;
import com.ellelor.lnkfun.util.PhoneUtil;

public class FragmentBeiTie extends BaseMoquFragment {

    private LinearLayout llAll, llMy, llPlan;
    private TextView tvAll, tvPlan;
    private View indicatorAll, indicatorPlan;
    /**
     * Sizes in sp units for setTextSize. initData raises them to 26.6 and 25 on tablets.
     */
    private float selectFontSize = 16;
    private float defaultFontSize = 15;

    private FragmentAllBeiTie fragmentAllBeiTie; // 全部
    private JinDuFragment fragmentUpdatePlan;  // 进度

    /**
     * Index 0 highlights the fragmentAllBeiTie header and 1 the plan header. The selected header
     * gets the larger bold text and a visible indicator, and the other is reset. Any other index
     * changes nothing. Needs tvAll, tvPlan and both indicators already assigned by initView.
     */
    private void setTabSelect(int index) {
        if (index == 0) {
            tvAll.setTextSize(selectFontSize);
            tvAll.setTypeface(null, Typeface.BOLD);
            indicatorAll.setVisibility(View.VISIBLE);

            tvPlan.setTextSize(defaultFontSize);
            tvPlan.setTypeface(null, Typeface.NORMAL);
            indicatorPlan.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            tvPlan.setTextSize(selectFontSize);
            tvPlan.setTypeface(null, Typeface.BOLD);
            indicatorPlan.setVisibility(View.VISIBLE);

            tvAll.setTextSize(defaultFontSize);
            tvAll.setTypeface(null, Typeface.NORMAL);
            indicatorAll.setVisibility(View.INVISIBLE);
        }
    }

    private void showFragment(int currFragPos) {

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        if(currFragPos == 0){  // 全部
            // Only the first visit adds the fragment. Later visits reuse the same instance, so
            // whatever it loaded is kept.
            if(fragmentAllBeiTie == null) {
                fragmentAllBeiTie = new FragmentAllBeiTie();
                fragmentTransaction.add(R.id.container, fragmentAllBeiTie);
            }
            fragmentTransaction.show(fragmentAllBeiTie);
            // The other fragment may not exist yet, for example when tab 0 is the first one
            // opened, so it is hidden only if it was created.
            if(fragmentUpdatePlan != null) {
                fragmentTransaction.hide(fragmentUpdatePlan);
            }
        } else if (currFragPos == 1) { // 计划
            if (fragmentUpdatePlan == null) {
                fragmentUpdatePlan = new JinDuFragment();
                fragmentTransaction.add(R.id.container, fragmentUpdatePlan);
            }
            fragmentTransaction.show(fragmentUpdatePlan);
            if(fragmentAllBeiTie != null) {
                fragmentTransaction.hide(fragmentAllBeiTie);
            }
        }
        // A position other than 0 or 1 reaches here with nothing queued.
        fragmentTransaction.commit();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_bei_tie, null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        llAll = (LinearLayout) getViewById(R.id.ll_all);
        llMy = (LinearLayout) getViewById(R.id.ll_my);
        llPlan = (LinearLayout) getViewById(R.id.ll_plan);

        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(0);
                showFragment(0);
            }
        });

        llMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on every tap, so a user who logs in later gets ActivityMyBeiTie
                // on the next tap.
                if(MoquContext.getInstance().isLogin()){
                    startActivity(new Intent(getActivity(), ActivityMyBeiTie.class));
                }else{
                    ActivityLogin.toLogin(getActivity());
                }
            }
        });

        llPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(1);
                showFragment(1);
            }
        });

        // Assigned after the listeners are set, which works because the click handlers read these
        // fields only when they run.
        tvAll = (TextView) getViewById(R.id.tv_all);
        tvPlan = (TextView) getViewById(R.id.tv_plan);
        indicatorAll = getViewById(R.id.indicator_all);
        indicatorPlan = getViewById(R.id.indicator_plan);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The sizes change before setTabSelect(0), so the first styling already uses the tablet
        // values.
        if (PhoneUtil.isTabletDevice()) {
            defaultFontSize = 25;
            selectFontSize = 26.6f;
        }
        setTabSelect(0);
        showFragment(0);
    }

}
