/*
 * Reports taps and long presses on a JiZiBorderImageView, plus long presses on a TextView, through
 * overloads that share the same method names.
 */
package com.ellelor.lnkfun.callback;

import android.widget.TextView;

import com.ellelor.lnkfun.wedgit.JiZiBorderImageView;

public interface ComposeBorderImageClickListener {
    void onClick(JiZiBorderImageView jiZiWindowSelectView);

    void onLongClick(JiZiBorderImageView jiZiWindowSelectView);

    void onLongClick(TextView textView);
}
