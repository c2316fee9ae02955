/*
 * Shows a back button and hosts one JinDuFragment in container_view; all the content comes from
 * that fragment, and initData does nothing.
 */
package com.ellelor.lnkfun.activity.betite;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.fragment.beitie.JinDuFragment;

public class ActivityJinDu extends BaseMoquActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_jin_du;
    }

    @Override
    protected void initView() {

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added to container_view in a single transaction when the view is set up, unless one was restored.
        if (fragmentManager.findFragmentById(R.id.container_view) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container_view, new JinDuFragment());
            // commit() is asynchronous, so the fragment attaches on a later main-thread pass and
            // not before initView returns.
            transaction.commit();
        }
    }

    @Override
    protected void initData() {

    }
}
