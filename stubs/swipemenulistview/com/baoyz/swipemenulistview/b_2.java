/*
 * Small working replacement for library SwipeMenuListView: `b_2` is the name under which some of
 * the app's files use SwipeMenu; every menu the list builds is one of these, so it reaches both
 * kinds of creator and listener.
 */
package com.baoyz.swipemenulistview;

public class b_2 extends SwipeMenu {

    b_2() {
    }
}
