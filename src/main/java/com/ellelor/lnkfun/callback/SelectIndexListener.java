/*
 * Single-method callback reporting a chosen position as an int.
 */
package com.ellelor.lnkfun.callback;

public interface SelectIndexListener {
    void onSelect(int position);
}
