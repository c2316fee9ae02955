/*
 * Reports a tapped item by a single string value.
 */
package com.ellelor.lnkfun.callback;

public interface OnClickItemListener {
    void onItemClick(String drawable);
}
