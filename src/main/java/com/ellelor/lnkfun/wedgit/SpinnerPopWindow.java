package com.ellelor.lnkfun.wedgit;

/**
 * 下拉选择弹窗；各页面用它的选中回调
 */
public class SpinnerPopWindow {

    /**
     * pos is the index of the tapped row.
     */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }
}
