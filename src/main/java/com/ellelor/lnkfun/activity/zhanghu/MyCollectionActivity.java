package com.ellelor.lnkfun.activity.zhanghu;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.zhanghu.MyCollectionPagerAdapter;
import com.ellelor.lnkfun.event.MQEventBus;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的收藏: single characters, whole pictures, posts and articles in four pages. "编辑" switches
 * every page into selection mode (ChangeEditModelEvent) and "完成" back.
 */
public class MyCollectionActivity extends BaseMoquActivity implements View.OnClickListener {

    private TextView tvEdit;
    private boolean isEdit;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvEdit = findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(this);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // All four pages stay created, so each one exists when the edit-mode event is posted.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MyCollectionPagerAdapter(getSupportFragmentManager(),
                new String[]{"单字", "整图", "帖子", "资讯"}));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_edit) {
            // The posted event carries the new state, so every page enters or leaves selection
            // mode together with the button label.
            isEdit = !isEdit;
            tvEdit.setText(isEdit ? "完成" : "编辑");
            EventBus.getDefault().post(new MQEventBus.ChangeEditModelEvent(isEdit));
        }
    }
}
