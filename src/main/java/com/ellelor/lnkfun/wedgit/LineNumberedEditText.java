/*
 * An edit text that paints a number beside each logical line, meaning each newline-separated
 * paragraph. Each number is moved down by the wrapped height of the paragraph before it, so one
 * long wrapped line gets a single number. onTextChanged invalidates so the numbers are repainted
 * after every edit.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ellelor.lnkfun.R;

public class LineNumberedEditText extends EditText {
    private Paint lineNumberPaint;
    private StaticLayout staticLayout;

    public LineNumberedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        lineNumberPaint = new Paint();
        lineNumberPaint.setColor(0xFFD54D24); // Set line number color here
        lineNumberPaint.setTextSize(getResources().getDimension(R.dimen.dp_13)); // Set line number text size here
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getLineCount();
        // Appending "\n " keeps a trailing empty line from being dropped by split and adds one
        // extra element, which the loop skips. For example "ab\n" becomes ["ab", "", " "],
        // numbered 1 and 2, and empty text still gets a 1.
        final String[]lines=(getText().toString()+"\n ").split("\n");//用回车分割行
        final int lineCount1 = lines.length;
        /*自己计算实际行数， 增加行号*/
        int realHeightValue = 0;
        final int paddingLeft = getPaddingLeft() / 5;
        // getLineBounds returns the baseline of the first line, used as the starting y for every
        // number.
        int baseHeight = getLineBounds(0, null);
        /*增加for循环， 处理单行过长自动换行问题*/
        for (int i = 0; i < lineCount1 - 1; i++) {
            int currentLineIndex = i + 1;
            canvas.drawText(String.valueOf(currentLineIndex), paddingLeft, realHeightValue + baseHeight, lineNumberPaint);
            // Measures at the width of the padded text area, so the step follows the real
            // wrapping.
            staticLayout = new StaticLayout(lines[i], getPaint(),
                    Math.max(0, getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight()),
                    Layout.Alignment.ALIGN_NORMAL, 1.0F,0.0F,false);
            realHeightValue += staticLayout.getHeight();// 累计实际高度
        }

        // Called after the numbers are painted, so the text is drawn over them.
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
    }
}
