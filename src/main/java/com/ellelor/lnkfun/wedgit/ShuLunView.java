/*
 * Lays out a vertical-text card: a time label, up to two author labels and a horizontally
 * scrolling row of one-em-wide text columns, all in a typeface loaded from assets. initView
 * inflates the layout, applies the typeface and picks the column text size by device type. setData
 * then fills the labels and rebuilds the columns from the content list. The first time a call
 * carries ten or more lines, a scroll is posted through mHandler after 500 ms, and detaching from
 * the window removes any pending posts.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.util.List;

public class ShuLunView extends LinearLayout {

    private View mView;
    private TextView tvTime, tvAuthor1, tvAuthor2;
    private LinearLayout llContent;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Column text size in dp: 20 by default and 33 on tablets. getContentTextSizeDp exposes it.
     */
    private int mContentTextSize = 20;

    private Typeface typeface;

    /**
     * Set once the first delayed scroll is posted, so later setData calls never scroll again for
     * this view.
     */
    private boolean scrolled;
    private MsgHandler mHandler = new MsgHandler();

    public ShuLunView(Context context) {
        super(context);
        initView();
    }

    public ShuLunView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShuLunView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        mView = View.inflate(getContext(), R.layout.view_shu_lun, null);
        tvTime = mView.findViewById(R.id.tv_time);
        tvAuthor1 = mView.findViewById(R.id.tv_author1);
        tvAuthor2 = mView.findViewById(R.id.tv_author2);
        llContent = mView.findViewById(R.id.ll_content);
        horizontalScrollView = mView.findViewById(R.id.scroll_view);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ling_dong_qi_ji.ttf");
        if (typeface != null) {
            tvTime.setTypeface(typeface);
            tvAuthor1.setTypeface(typeface);
            tvAuthor2.setTypeface(typeface);
        }
        addView(mView);
        if (PhoneUtil.isTabletDevice()) {
            mContentTextSize = 33;
        }
    }

    /**
     * Returns the laid-out height of the column container, which is 0 before the first layout
     * pass. The 135 dp fallback applies only when the container was not found.
     */
    public int getContentHeight() {
        if (llContent != null) {
            return llContent.getHeight();
        }
        return SizeUtils.dp2px(135.0F);
    }

    public int getContentTextSizeDp(){
        return mContentTextSize;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending scroll so it does not run against a detached view.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Adds nothing over Handler. It only posts the delayed scroll on the looper of the thread that
     * created the view.
     */
    private static class MsgHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    }

    public void setData(String time, List<String> content, List<String> author) {
        if (PhoneUtil.isTabletDevice()) {
            int padding = SizeUtils.dp2px(15.0F);
            horizontalScrollView.setPadding(padding, 0, padding, 0);
        }

        // An empty time hides the label with INVISIBLE, so it still takes up space, whereas
        // missing authors use GONE.
        if (!TextUtils.isEmpty(time)) {
            tvTime.setText(time);
            tvTime.setVisibility(VISIBLE);
        } else {
            tvTime.setVisibility(INVISIBLE);
        }

        // A null or empty list hides both authors. Exactly two entries show both; one entry, or
        // more than two, shows only the first.
        if (!CollectionUtils.isEmpty(author)) {
            tvAuthor1.setText(author.get(0));
            tvAuthor1.setVisibility(VISIBLE);
            if (author.size() == 2) {
                tvAuthor2.setVisibility(VISIBLE);
                tvAuthor2.setText(author.get(1));
            } else {
                tvAuthor2.setVisibility(GONE);
            }
        } else {
            tvAuthor1.setVisibility(GONE);
            tvAuthor2.setVisibility(GONE);
        }

        // Columns are rebuilt on every call. Content is walked from last to first, so the first
        // string ends up rightmost and the columns read right to left.
        llContent.removeAllViews();
        if (!CollectionUtils.isEmpty(content)) {
            for (int i = content.size() - 1; i >= 0; i--) {
                TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mContentTextSize);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
                textView.setText(content.get(i));
                // Narrows the view to one em, so its text stacks into a vertical column.
                textView.setEms(1);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(params);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                if (typeface != null) {
                    textView.setTypeface(typeface);
                }
                llContent.addView(textView);
            }
            // The 500 ms delay gives the new columns time to be laid out before the scroll.
            if (content.size() >= 10 && !scrolled) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        horizontalScrollView.scrollTo(1000, 0);
                    }
                }, 500);
                scrolled = true;
            }
        }
    }
}
