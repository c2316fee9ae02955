/*
 * Small working replacement for library SwipeMenuListView: `d` is the name under which some of
 * the app's files use SwipeMenuCreator.
 */
package com.baoyz.swipemenulistview;

public interface d {
    void create(b_2 menu);
}
