package com.ellelor.lnkfun.wedgit;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import annotation.NonNull;

import com.blankj.utilcode.util.r_2;

public class VideoItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Column gap split: with margin 10, column 0 gets left 0 and right 5, and column 1 gets
        // left 5 and right 0, so the columns are 10 apart.
        int margin = r_2.w(10);
        //两列布局中的列索引
        int itemPosition = parent.n0(view) % 2;
        //每列的间距
        outRect.left = itemPosition * margin / 2;
        //每列的间距
        outRect.right = margin - (itemPosition + 1) * margin / 2;
    }
}
