/*
 * Builds a delegation adapter for news items by registering a ShuTanZiXunDelegate and then an
 * UnExpectDelegate, and counts rows from the inherited items field.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;

import com.ellelor.lnkfun.widget.adapter.BaseDelegationAdapter;

import java.util.List;

public class ShuTanZiXunAdapter extends BaseDelegationAdapter {
    private ShuTanZiXunDelegate shuTanZiXunDelegate;

    /**
     * 构造函数
     *
     * @param mContext 上下文
     */
    public ShuTanZiXunAdapter(Context mContext) {
        super();

        shuTanZiXunDelegate = new ShuTanZiXunDelegate(mContext);
        registerAdapterDelegate(shuTanZiXunDelegate);
        registerAdapterDelegate(new UnExpectDelegate(mContext));
    }

    @Override
    public int getItemCount() {
        // A null items field counts as zero rows; otherwise items is treated as a List.
        return null == items ? 0 : ((List) items).size();
    }
}
