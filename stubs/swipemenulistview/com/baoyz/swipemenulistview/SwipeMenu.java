/*
 * Small working replacement for library SwipeMenuListView (SwipeMenu): the list of menu items
 * shown behind one row.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    /**
     * Takes no Context, unlike the library's SwipeMenu, whose public constructor takes one.
     */
    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
