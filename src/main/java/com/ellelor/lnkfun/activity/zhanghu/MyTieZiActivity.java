/*
 * Screen that only inflates activity_my_tie_zi; its view and data hooks are empty, so nothing is
 * bound or loaded.
 */
package com.ellelor.lnkfun.activity.zhanghu;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;

/**
 * 我的贴子
 */
public class MyTieZiActivity extends BaseMoquActivity{
    @Override
    protected int getContentView() {
        return R.layout.activity_my_tie_zi;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
