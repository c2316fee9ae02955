package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The user's picture laid over the template on the compare screen; it is moved, scaled and
 * rotated through its image matrix.
 */
public class CompareImageView extends AppCompatImageView {

    public CompareImageView(Context context) {
        this(context, null);
    }

    public CompareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the view draw with the image matrix the caller sets, instead of fitting or
        // cropping the image on layout.
        setScaleType(ScaleType.MATRIX);
    }
}
