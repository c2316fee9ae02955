/*
 * Single callback with no arguments for reporting a tap to the implementer.
 */
package com.ellelor.lnkfun.callback;

public interface ClickTapListener {
    void onClickTap();
}
