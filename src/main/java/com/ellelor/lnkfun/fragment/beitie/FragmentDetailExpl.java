/*
 * Displays one string passed in through newInstance, used for the detailed-explanation tab.
 * newInstance stores it under "fragmentData"; initView binds the TextView and initData then sets
 * its text from the arguments, so initView must run before initData.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;

public class FragmentDetailExpl extends BaseMoquFragment {
    private TextView tvDetailExp;

    public static FragmentDetailExpl newInstance(String str) {
        FragmentDetailExpl instance = new FragmentDetailExpl();
        Bundle bundle = new Bundle();
        // Same key that initData reads back.
        bundle.putString("fragmentData", str);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_detail_expl, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvDetailExp.setText(getArguments().getString("fragmentData"));
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvDetailExp = (TextView) getViewById(R.id.tv_detail_exp);
    }
}
