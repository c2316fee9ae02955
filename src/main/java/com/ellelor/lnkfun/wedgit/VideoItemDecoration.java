/*
 * Adds horizontal spacing to the items of a two-column RecyclerView grid by splitting a 10 dp gap
 * between the left and right insets according to each item's column.
 */
package com.ellelor.lnkfun.wedgit;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;

public class VideoItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int margin = SizeUtils.dp2px(10);
        //两列布局中的列索引
        int itemPosition = parent.getChildAdapterPosition(view) % 2;
        //每列的间距
        outRect.left = itemPosition * margin / 2;
        //每列的间距
        outRect.right = margin - (itemPosition + 1) * margin / 2;
    }
}
