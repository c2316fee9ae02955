/*
 * Callback for a background colour choice given by item and position, or a reset.
 */
package com.ellelor.lnkfun.callback;

public interface ChangeBackgroundCallback {

    void selectedColor(int item, int position);

    void onReset();

}
