package com.ellelor.lnkfun.wedgit;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.ToastUtil;

/**
 * Asks how many characters go on one line of the jizi body; shows the body's counts with and
 * without punctuation and reports the number entered.
 */
public class AutoLinePopWindow extends PopupWindow implements View.OnClickListener {

    public interface ClickAutoLineListener {
        /**
         * mNumberPerLine is always at least 1.
         */
        void onClick(int mNumberPerLine);
    }

    private Activity mActivity;
    private TextView tvNumber;
    private EditText etNumber;
    private ClickAutoLineListener mListener;

    public AutoLinePopWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        // With a null parent the root's layout params are dropped, so the sizes below decide the
        // window size.
        View view = LayoutInflater.from(activity).inflate(R.layout.popwindow_auto_line, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText can take keyboard input.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable lets outside touches and the back key dismiss the popup. It is
        // transparent, so the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0x00));
        tvNumber = view.findViewById(R.id.tv_number);
        etNumber = view.findViewById(R.id.et_number);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    public void setNumber(int numberWithSymbol, int number) {
        // The first count includes punctuation and the second leaves it out.
        tvNumber.setText(mActivity.getString(R.string.jizi_auto_line_count, numberWithSymbol, number));
    }

    public void setClickAutoLineListener(ClickAutoLineListener listener) {
        mListener = listener;
    }

    public void show(LinearLayout anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            String input = etNumber.getText().toString().trim();
            // Empty input counts as 0 and so gets the hint.
            int number = TextUtils.isEmpty(input) ? 0 : Integer.parseInt(input);
            // Zero or a negative number keeps the popup open with a hint, and the listener is not
            // called.
            if (number <= 0) {
                ToastUtil.showShortToast(mActivity, mActivity.getString(R.string.jizi_auto_line_hint));
                return;
            }
            if (mListener != null) {
                mListener.onClick(number);
            }
        }
        // Reached by cancel and by a valid confirm. An invalid confirm returns above and leaves
        // the popup open.
        dismiss();
    }
}
