/*
 * A FrameLayout that inflates view_empty once at construction and holds it as its only child. It
 * lets callers set the message text and optionally add a top margin to the content block.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellelor.lnkfun.R;

public class EmptyView extends FrameLayout {

    private TextView tvMsg;
    private View llContent;

    public EmptyView(@NonNull Context context) {
        super(context);
        initView();

    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // With a null parent the inflated root loses its XML layout_* attributes, so addView gives
        // it FrameLayout's default params, which are match_parent in both directions.
        View view = View.inflate(getContext(), R.layout.view_empty, null);
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        llContent = view.findViewById(R.id.ll_content);
        addView(view);
    }

    public void setMessage(String msg){
        tvMsg.setText(msg);
    }

    /**
     * Edits ll_content's existing params in place; the cast needs its parent in the layout to
     * supply FrameLayout params. getDimension returns pixels as a float, and the cast truncates
     * them to an int.
     */
    public void setTop() {
        LayoutParams layoutParams = (LayoutParams) llContent.getLayoutParams();
        layoutParams.topMargin = (int) getContext().getResources().getDimension(R.dimen.dp_50);
        llContent.setLayoutParams(layoutParams);
    }
}
