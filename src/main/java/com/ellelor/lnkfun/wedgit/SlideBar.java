package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条：手指按到或滑到某个字母时回调该字母
 */
public class SlideBar extends View {

    public interface OnTouchingLetterChangedListener {
        /**
         * @param s      当前字母
         * @param offset 列表滚到该字母时距顶部的偏移
         */
        void onTouchingLetterChanged(String s, int offset);
    }

    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no letter is highlighted.
     */
    private int choose = -1;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * The array must not be null. An empty one draws nothing and ignores touches.
     */
    public void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? 0xFFD54D24 : 0xFF666666);
            // Each letter gets an equal slot; the baseline sits a third of the text size below the
            // slot's centre to centre the glyph. 540px with 27 letters gives 20px slots.
            canvas.drawText(letters[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return false;
        }
        // 540px high with 27 letters: y = 100 gives index 5, "F". Touches above or below the bar
        // give indexes the range check ignores.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Release clears the highlight without a callback.
            choose = -1;
        } else if (index != choose && index >= 0 && index < letters.length) {
            choose = index;
            if (listener != null) {
                // The offset is always 0 here.
                listener.onTouchingLetterChanged(letters[index], 0);
            }
        }
        invalidate();
        // Consuming the touch keeps the move events coming for the drag across letters.
        return true;
    }
}
