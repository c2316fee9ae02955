/*
 * Small working replacement for library SwipeMenuListView: `e` is the name under which some of
 * the app's files use SwipeMenuItem; it is the same item.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

public class e extends SwipeMenuItem {

    public e(Context context) {
        super(context);
    }
}
