package com.ellelor.lnkfun.activity.betite;

import android.view.View;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.fragment.beitie.FragmentShuLunList;

/**
 * The daily calligraphy theory (书论) list, opened from the home page's "more".
 */
public class ActivityShuLun extends BaseMoquActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_shu_lun;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // After recreation, for example on rotation, the fragment manager has already restored the
        // list, so it is added only on first creation.
        if (getSupportFragmentManager().findFragmentById(R.id.container_view) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_view, new FragmentShuLunList()).commit();
        }
    }

    @Override
    protected void initData() {
    }
}
