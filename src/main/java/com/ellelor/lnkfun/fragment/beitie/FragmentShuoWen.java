/*
 * Shows one text, passed in through the arguments, in its single TextView.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;

/** 详解 - 说文类型文字 fragment */
public class FragmentShuoWen extends BaseMoquFragment{

    private TextView tvShuoWen;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_detail_expl, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses tvShuoWen found in initView, so initView has to run before this; the text comes
        // from the "fragmentData" argument set in newInstance.
        tvShuoWen.setText(getArguments().getString("fragmentData"));
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvShuoWen = (TextView) getViewById(R.id.tv_detail_exp);
    }

    public static FragmentShuoWen newInstance(String fragmentData) {
        FragmentShuoWen fragment = new FragmentShuoWen();
        Bundle bundle = new Bundle();
        bundle.putString("fragmentData", fragmentData);
        fragment.setArguments(bundle);
        return fragment;
    }
}
