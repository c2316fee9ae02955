/*
 * Mutable holder for one composed character: its text, its image URL or loaded Bitmap, its index,
 * its JZConfig and its left/top position.
 */
package com.ellelor.lnkfun.entity.zitie.jizi;

import android.graphics.Bitmap;

public class ComposeDataEntity {
    public String text;
    public String imgUrl;
    public Bitmap bitmap;
    public int index;
    public JZConfig jzConfig;

    public int left;
    public int top;
}
