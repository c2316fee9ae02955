/*
 * Steps a number up or down for one column. Tapping plus or minus reports this view's column index
 * to EditComposeCallback. The view never changes its own number, and the host sets the displayed
 * value through setNumber.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.PhoneUtil;

public class JiZiComposeEditView extends LinearLayout implements View.OnClickListener {

    private TextView tvNum;
    private ImageView tvAdd, tvMinus;
    private Context mContext;

    private int maxNum = 10;
    private int minNum = 1;

    private EditComposeCallback composeCallback;

    /**
     * -1 means no column has been assigned, and clicks are dropped until setColumnIndex is called.
     */
    private int columnIndex = -1;

    public JiZiComposeEditView(Context context) {
        super(context);
        init(context);
    }

    public JiZiComposeEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View mView = LayoutInflater.from(context).inflate(R.layout.view_compose_edit, this, true);
        tvAdd = mView.findViewById(R.id.tv_add);
        tvMinus = mView.findViewById(R.id.tv_minus);
        tvNum = mView.findViewById(R.id.tv_num);

        tvAdd.setOnClickListener(this);
        tvMinus.setOnClickListener(this);

        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private int mItemWidth;

    /**
     * Widths under 16dp shrink the number text to 8sp. Wider widths leave the text size unchanged
     * and do not restore a larger size.
     */
    public void setItemWidth(int mItemWidth) {
        this.mItemWidth = mItemWidth;

        if (mItemWidth < PhoneUtil.dp2px(mContext, 16)) {
            tvNum.setTextSize(8);
        }
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setComposeCallback(EditComposeCallback callback) {
        this.composeCallback = callback;
    }

    public void setNumber(int number) {
        tvNum.setText(number + "");
    }

    @Override
    public void onClick(View v) {
        // The displayed text must parse as an integer. If it does not, for example while it is
        // still empty before setNumber, NumberFormatException is caught and no callback fires.
        if (v.getId() == R.id.tv_add) {
            String numStr = tvNum.getText().toString();
            int num;
            try {
                num = Integer.valueOf(numStr);
                if (composeCallback != null && columnIndex != -1) {
                    composeCallback.onClickAdd(columnIndex);
                }
            } catch (NumberFormatException e) {
                return;
            }
        } else if (v.getId() == R.id.tv_minus) {
            String numStr = tvNum.getText().toString();
            int num;
            try {
                num = Integer.valueOf(numStr);
                if (composeCallback != null && columnIndex != -1) {
                    composeCallback.onClickMinus(columnIndex);
                }
            } catch (NumberFormatException e) {
                return;
            }
        }
    }

    /**
     * Both methods receive the column index set through setColumnIndex, not the displayed number.
     */
    public interface EditComposeCallback {
        void onClickAdd(int index);

        void onClickMinus(int index);
    }
}
