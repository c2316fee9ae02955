/*
 * Fragment that only inflates R.layout.fragment_other_lesson; its view and data setup hooks from
 * BaseMoquFragment are left empty.
 */
package com.ellelor.lnkfun.fragment.shipin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;

/**
 * 
 * 其他课程界面
 * 
 */
public class FragmentOtherLesson extends BaseMoquFragment {

	@Override
	protected View getContentView(LayoutInflater inflater) {
		// A null parent with attachToRoot false returns the inflated root view itself, not
		// attached to any parent.
		return inflater.inflate(R.layout.fragment_other_lesson, null, false);
	}

	@Override
	protected void initView(View mRootView, Bundle savedInstanceState) {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

}
