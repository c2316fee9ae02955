/*
 * Reports a change to an item as a mode, a point and an operation string.
 */
package com.ellelor.lnkfun.callback;

public interface ItemChangeListener {
    void changeItem(int mode, int point, String oper);
}
