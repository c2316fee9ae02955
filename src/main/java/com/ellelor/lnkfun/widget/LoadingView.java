/*
 * A transparent overlay that inflates the layout_view_loading layout into itself and keeps
 * references to its tip text and close icon. Taps on the close icon go to an optional
 * ClickCloseListener, and showView and hideView only switch the view between VISIBLE and GONE.
 */
package com.ellelor.lnkfun.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellelor.base.R;

public class LoadingView extends FrameLayout {
    private TextView tvTips;
    private ImageView ivClose;
    private ClickCloseListener clickCloseListener;

    public LoadingView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        // Passing this as the root attaches the inflated children directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_view_loading,this);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        // The listener field is read at click time, so it can be set before or after inflation;
        // while it is null, taps are ignored.
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCloseListener != null){
                    clickCloseListener.onClickClose();
                }
            }
        });
    }

    public void hideView() {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        this.setVisibility(GONE);
    }

    public void setClickCloseListener(ClickCloseListener clickCloseListener) {
        this.clickCloseListener = clickCloseListener;
    }

    public void showView() {
        this.setVisibility(VISIBLE);
    }

    /**
     * Called only from the close icon's click handler.
     */
    public interface ClickCloseListener {
        void onClickClose();
    }
}
