/*
 * Small working replacement for library SwipeMenuListView (SwipeMenuItem): one button of a row's
 * swipe menu (background, width, title, title colour and size). The short member names are the
 * ones the app calls: a(Drawable) background, c(int) width, a(String) title, b(int) title colour,
 * a(int) title size in sp.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    final Context context;
    Drawable background;
    int width;
    String title;
    int titleColor;
    int titleSize;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void a(Drawable background) {
        this.background = background;
    }

    public void c(int width) {
        this.width = width;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(int titleColor) {
        this.titleColor = titleColor;
    }

    public void a(int titleSize) {
        this.titleSize = titleSize;
    }
}
