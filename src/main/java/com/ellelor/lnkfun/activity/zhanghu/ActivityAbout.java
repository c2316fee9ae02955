package com.ellelor.lnkfun.activity.zhanghu;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.fragment.zhanghu.FragmentAbout;

/**
 * 关于: the app's logo, version and the "about us" page (FragmentAbout).
 */
public class ActivityAbout extends BaseMoquActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Added only on first creation; after recreation the restored fragment is reused instead
        // of adding a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_about) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_about, new FragmentAbout()).commit();
        }
    }

    @Override
    protected void initData() {
    }
}
