/*
 * Small working replacement for library SwipeMenuListView (SwipeMenuCreator): fills the menu of
 * each row when the row is first built.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
