/*
 * Hosts two tabs, the ZiXun list at index 0 and the SheQu list at index 1, whose fragments are
 * added to R.id.fl_container on first use and afterwards only shown or hidden in one transaction.
 * Each tab click restyles the headers through setTabSelect and then switches content with
 * showFragment, both keyed on the same index. initView sets tablet font sizes and may hide the
 * ZiXun tab. initData opens the SheQu tab, so the ZiXun fragment is built only once its tab is
 * tapped.
 */
package com.ellelor.lnkfun.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.fragment.shequ.FragmentSheQu;
import com.ellelor.lnkfun.fragment.shequ.ZiXunListFragment;
import com.ellelor.lnkfun.manager.ConfigManager;
import com.ellelor.lnkfun.util.PhoneUtil;

public class FragmentDongTai extends BaseMoquFragment {

    private LinearLayout llZiXun,llSheQu;
    private TextView tvZiXun,tvSheQu;
    private View indicatorZiXun,indicatorSheQu;
    /**
     * Sizes in sp for setTabSelect. On tablets initView replaces them with 26.6 and 25.
     */
    private float selectFontSize = 16;
    private float defaultFontSize = 15;

    private FragmentSheQu fragmentSheQu; // 社区列表
    private ZiXunListFragment fragmentZiXun;  //资讯列表

    /**
     * Index 0 styles the ZiXun header as selected and 1 the SheQu header, and the other header is
     * reset to normal bold-free text with a hidden indicator. Other indices leave both headers as
     * they are.
     */
    private void setTabSelect(int index) {
        if (index == 0) {
            tvZiXun.setTextSize(selectFontSize);
            tvZiXun.setTypeface(null, Typeface.BOLD);
            indicatorZiXun.setVisibility(View.VISIBLE);

            tvSheQu.setTextSize(defaultFontSize);
            tvSheQu.setTypeface(null, Typeface.NORMAL);
            indicatorSheQu.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            tvSheQu.setTextSize(selectFontSize);
            tvSheQu.setTypeface(null, Typeface.BOLD);
            indicatorSheQu.setVisibility(View.VISIBLE);

            tvZiXun.setTextSize(defaultFontSize);
            tvZiXun.setTypeface(null, Typeface.NORMAL);
            indicatorZiXun.setVisibility(View.INVISIBLE);
        }
    }

    private void showFragment(int currFragPos) {

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // The branches are exclusive, so testing 1 before 0 changes nothing. Each branch hides the
        // other fragment only if it has been created.
        if(currFragPos == 1){  //社区列表
            if(fragmentSheQu == null) {
                fragmentSheQu = new FragmentSheQu();
                fragmentTransaction.add(R.id.fl_container, fragmentSheQu);
            }
            fragmentTransaction.show(fragmentSheQu);
            if(fragmentZiXun != null) {
                fragmentTransaction.hide(fragmentZiXun);
            }
        } else if (currFragPos == 0) {  //资讯列表
            if (fragmentZiXun == null) {
                fragmentZiXun = new ZiXunListFragment();
                fragmentTransaction.add(R.id.fl_container, fragmentZiXun);
            }
            fragmentTransaction.show(fragmentZiXun);
            if(fragmentSheQu != null) {
                fragmentTransaction.hide(fragmentSheQu);
            }
        }
        // Any position other than 0 or 1 commits an empty transaction.
        fragmentTransaction.commit();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_dong_tai, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts on tab 1. Position 0 is requested only by a click on llZiXun, so the ZiXun
        // fragment is never created while that header is hidden.
        setTabSelect(1);
        showFragment(1);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        if (PhoneUtil.isTabletDevice()) {
            defaultFontSize = 25;
            selectFontSize = 26.6f;
        }

        llZiXun = (LinearLayout) getViewById(R.id.ll_zi_xun);
        llSheQu = (LinearLayout) getViewById(R.id.ll_she_qu);

        llZiXun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(0);
                showFragment(0);
            }
        });

        llSheQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(1);
                showFragment(1);
            }
        });

        tvZiXun = (TextView) getViewById(R.id.tv_zi_xun);
        tvSheQu = (TextView) getViewById(R.id.tv_she_qu);
        indicatorZiXun = getViewById(R.id.indicator_zi_xun);
        indicatorSheQu = getViewById(R.id.indicator_she_qu);

        //资讯功能关闭或华为设备时隐藏资讯
        if (!ConfigManager.getInstance().isYiZiOpen() || PhoneUtil.isHuaWei()) {
            // GONE removes the header from layout, so it takes no space and cannot be tapped.
            llZiXun.setVisibility(View.GONE);
        }

    }

}
