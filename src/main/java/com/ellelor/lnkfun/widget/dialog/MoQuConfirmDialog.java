/*
 * Builds a two-button confirm dialog from the mq_confirm_dialog layout, filled through chained
 * setters and static factories. Setters only store the title, message and button texts. show()
 * reads them, hides each part whose text is null or empty, adjusts divider lines, line limits and
 * margins, then calls Dialog.show(). A button click runs the optional AlterDialogBtnListener, then
 * confirms or cancels a stored JsResult if one is set, then dismisses. Texts must therefore be set
 * before show(); a later setter changes nothing on screen until show() runs again.
 */
package com.ellelor.lnkfun.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.base.R;
import com.ellelor.lnkfun.util.DpUtil;

public class MoQuConfirmDialog extends Dialog {


    /**
     * Returns a dialog with no texts set; if no setter is called before show(), the title, message
     * and the whole button row are all hidden.
     */
    public static MoQuConfirmDialog newInstance(Context context) {
        return new MoQuConfirmDialog(context);
    }
    private Button        mPositiveBtn;
    private Button        mNegativeBtn;
    private Context       mContext;
    /**
     * Title and message are held here until show(); null or empty means that view is hidden.
     */
    private String        title;
    private String        message;
    private TextView      mTitleTextView;
    private TextView      mContentTextView;
    private LinearLayout mLinearLayout;
    private AlterDialogBtnListener mAlterDialogBtnListener;
    /**
     * Pending result of a WebView JavaScript dialog; the positive button confirms it and the
     * negative button cancels it.
     */
    private JsResult jsResult;
    /**
     * Button labels, read only in show(); a null or empty label hides that button.
     */
    private String positiveBtnTXT, negativeBtnTXT;

    private View mVerticalLineView;
    private View mHorizotalLineView;
    private LinearLayout linearLayout;
    private View         mIntervalView;

    public MoQuConfirmDialog(Context context) {
        this(context, 0);
    }

    /**
     * Every constructor runs through here, so the views are found and the click listeners attached
     * before any setter or show() can use them.
     */
    public MoQuConfirmDialog(Context context, int theme) {
        super(context, R.style.MoquDialog);
        this.mContext = context;

        setContentView(R.layout.mq_confirm_dialog);
        initView();
    }

    /**
     * Each text goes through its String setter; a null argument leaves that part hidden when the
     * dialog is shown.
     */
    public static MoQuConfirmDialog newInstance(Context context, String title, String message, String negativeBtnTxt, String positiveBtnTxt) {
        MoQuConfirmDialog builder = new MoQuConfirmDialog(context);

        builder.setDialogTitle(title);
        builder.setDialogMessage(message);
        builder.setPositiveBtn(positiveBtnTxt);
        builder.setNegativeBtn(negativeBtnTxt);
        return builder;
    }


    /**
     * Only a positive label is set, so show() hides the negative button and the single button
     * confirms jsResult.
     */
    public static MoQuConfirmDialog newInstance(Context context, String title, String message, JsResult jsResult) {
        MoQuConfirmDialog builder = new MoQuConfirmDialog(context);
        //按返回键是否取消
        builder.setCancelable(false);

        // With back press disabled, the dialog cannot be closed by the back key without the button
        // handler resolving jsResult.
        builder.setJsResult(jsResult);
        builder.setDialogTitle(title);
        builder.setDialogMessage(message);
        builder.setPositiveBtn("确定");
        return builder;
    }

    public static MoQuConfirmDialog newInstance(Context context, int titleResId, int messageResId, int negativeResId, int positiveResId) {
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }
        // A resource id of 0 becomes null; for example negativeResId 0 gives a null negative
        // label, and show() then hides the negative button. The context check above is needed
        // because each lookup calls context.getString.
        String title = titleResId == 0 ? null : context.getString(titleResId);
        String messgae = messageResId == 0 ? null : context.getString(messageResId);
        String negative = negativeResId == 0 ? null : context.getString(negativeResId);
        String positive = positiveResId == 0 ? null : context.getString(positiveResId);
        return MoQuConfirmDialog.newInstance(context, title, messgae, negative, positive);
    }

    private void initView() {
        mTitleTextView = (TextView) findViewById(R.id.title);
        mContentTextView = (TextView) findViewById(R.id.message);
        mPositiveBtn = (Button) findViewById(R.id.positive);
        mNegativeBtn = (Button) findViewById(R.id.negative);
        linearLayout = findViewById(R.id.content_layout);

        mVerticalLineView = findViewById(R.id.view_vertical_line);
        mLinearLayout = findViewById(R.id.widget_frame);

        mHorizotalLineView = findViewById(R.id.view_horizotal_line);
        mIntervalView = findViewById(R.id.bottom_line);

        // The listener runs first, while the dialog is still showing, then jsResult is confirmed,
        // then the dialog is dismissed.
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mAlterDialogBtnListener != null) {
                    mAlterDialogBtnListener.onDialogPositiveClick(MoQuConfirmDialog.this);
                }

                if(jsResult!=null){
                    jsResult.confirm();
                }
                MoQuConfirmDialog.this.dismiss();
            }
        });

        // Same order as the positive handler, but jsResult is cancelled instead of confirmed.
        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mAlterDialogBtnListener != null) {
                    mAlterDialogBtnListener.onDialogNegativeClick(MoQuConfirmDialog.this);
                }

                if(jsResult!=null){
                    jsResult.cancel();
                }
                MoQuConfirmDialog.this.dismiss();
            }
        });
    }

    public MoQuConfirmDialog setNegativeBtn(String negativeBtnTxt) {
        this.negativeBtnTXT = negativeBtnTxt;
        return this;
    }

    public MoQuConfirmDialog setNegativeBtn(int negativeResId) {
        // Int setters resolve the string at once from the constructor's context; an unknown id
        // makes getString throw.
        this.negativeBtnTXT = mContext.getString(negativeResId);
        return this;
    }

    public MoQuConfirmDialog setPositiveBtn(String positiveBtnTxt) {
        this.positiveBtnTXT = positiveBtnTxt;
        return this;
    }

    public MoQuConfirmDialog setPositiveBtn(int positiveResId) {
        this.positiveBtnTXT = mContext.getString(positiveResId);
        return this ;
    }

    public MoQuConfirmDialog setDialogMessage(String message) {
        this.message = message;
        return this;
    }
    public MoQuConfirmDialog setDialogMessage(int messageId) {
        this.message = mContext.getString(messageId);
        return this;
    }

    public MoQuConfirmDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }
    public MoQuConfirmDialog setDialogTitle(int messageId) {
        this.title = mContext.getString(messageId);
        return this;
    }

    public MoQuConfirmDialog setOnAlterDialogBtnListener(AlterDialogBtnListener listener) {
        this.mAlterDialogBtnListener = listener;
        return this;
    }

    public MoQuConfirmDialog setJsResult(JsResult result){
        this.jsResult = result;
        return this;
    }

/**
 * Callbacks receive the dialog before it is dismissed and before any JsResult is resolved.
 */
public interface AlterDialogBtnListener {
    public void onDialogPositiveClick(MoQuConfirmDialog dialog);
    public void onDialogNegativeClick(MoQuConfirmDialog dialog);
}
    @Override
    public void show() {
        // Visibility is decided from the stored text at this moment, so whatever setters ran
        // before show() takes effect here.
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            mContentTextView.setVisibility(View.GONE);
        } else {
            mContentTextView.setVisibility(View.VISIBLE);
            mContentTextView.setText(message);
        }

        if (TextUtils.isEmpty(positiveBtnTXT)) {
            mPositiveBtn.setVisibility(View.GONE);
        } else {
            mPositiveBtn.setVisibility(View.VISIBLE);
            mPositiveBtn.setText(positiveBtnTXT);
        }

        if (TextUtils.isEmpty(negativeBtnTXT)) {
            mNegativeBtn.setVisibility(View.GONE);
        } else {
            mNegativeBtn.setVisibility(View.VISIBLE);
            mNegativeBtn.setText(negativeBtnTXT);
        }

        // The vertical line sits between the two buttons, so it is hidden when either button is
        // gone.
        if (mPositiveBtn.getVisibility() == View.GONE || mNegativeBtn.getVisibility() == View.GONE) {
            mVerticalLineView.setVisibility(View.GONE);
        }
        //判断是否显示按钮控件
        if (TextUtils.isEmpty(positiveBtnTXT) && TextUtils.isEmpty(negativeBtnTXT)) {
            // With no button labels at all, the button row widget_frame is hidden and the
            // horizontal line and bottom_line view are shown.
            mHorizotalLineView.setVisibility(View.VISIBLE);
            mIntervalView.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.GONE);
        }

        // With both title and message, the title is limited to 1 line, the message to 3, and
        // content_layout gets top and bottom margins of DpUtil.dp2px(15); with a title alone it
        // may use 2 lines.
        if(!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(message)){
            mTitleTextView.setMaxLines(1);
            mContentTextView.setMaxLines(3);
            ((RelativeLayout.LayoutParams) linearLayout.getLayoutParams()).setMargins(0, DpUtil.dp2px(getContext(), 15), 0,  DpUtil.dp2px(getContext(), 15));
            mTitleTextView.requestLayout();
        }else if(!TextUtils.isEmpty(title)){
            mTitleTextView.setMaxLines(2);
        }

        // The base show() runs only after every view above has been configured.
        super.show();
    }

    /**
     * Gravity is always applied; a textColorId of 0 keeps the current color, and a textSizeSp of 0
     * or less keeps the current size. setTextSize(float) takes the value in sp units.
     */
    public MoQuConfirmDialog setTitleAlignAndColor(int gravity, int textColorId, int textSizeSp){
        mTitleTextView.setGravity(gravity);
        if(textColorId!=0){
            mTitleTextView.setTextColor(textColorId);
        }

        if(textSizeSp>0){
            mTitleTextView.setTextSize(textSizeSp);
        }
        return this;
    }

    /**
     * Same rules as the title setter, applied to the message view.
     */
    public MoQuConfirmDialog setContentAlignAndColor(int gravity, int textColorId, int textSizeSp){
        mContentTextView.setGravity(gravity);
        if(textColorId!=0){
            mContentTextView.setTextColor(textColorId);
        }
        if(textSizeSp>0){
            mContentTextView.setTextSize(textSizeSp);
        }
        return this;
    }






    /**
     * Views are built first through this(context, 0); the cancelable flag and cancel listener are
     * applied afterwards.
     */
    public MoQuConfirmDialog(Context context, boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
        this(context, 0);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }


}
