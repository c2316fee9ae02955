package com.ellelor.lnkfun.callback;

/**
 * Reports a change in selection state to the listener.
 */
public interface SelectedChangedListener {
    /**
     * 选中状态变化
     * @param isSelected 是否已经选中
     */
    void onSelectedChanged(boolean isSelected);
}
