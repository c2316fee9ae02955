/*
 * Offers static add and remove calls typed to the swipe-verify dialog's listener interface.
 */
package com.ellelor.lnkfun.wedgit.dialog;

public final class SwipeVerifyListenerRegistry {

    public static void addSwipeVerifyListener(SwipeVerifyDialog.SwipeVerifyListener listener) {}

    public static void removeSwipeVerifyListener(SwipeVerifyDialog.SwipeVerifyListener listener) {}
}
