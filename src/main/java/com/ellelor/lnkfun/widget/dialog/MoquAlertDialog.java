/*
 * Shows a confirm dialog inflated from mq_confirm_dialog, set up through chained setters and
 * static factories. Setters store the title, message and button labels in fields. show() turns
 * them into view visibility and text, hiding any part with a null or empty value, then fixes the
 * divider lines, line limits and margins before calling Dialog.show(). Button clicks call the
 * optional AlterDialogBtnListener, resolve a stored JsResult if present, and dismiss. Text setters
 * must run before show(); the color, gravity and size setters act on the views directly.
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

public class MoquAlertDialog extends Dialog {


    /**
     * Creates a dialog with nothing set; shown as is, its title, message and button row are all
     * hidden.
     */
    public static MoquAlertDialog newInstance(Context context) {
        return new MoquAlertDialog(context);
    }
    private Button        mPositiveBtn;
    private Button        mNegativeBtn;
    private Context       mContext;
    /**
     * Stored until show(); a null or empty title or message hides the matching view.
     */
    private String        title;
    private String        message;
    private TextView      mTitleTextView;
    private TextView      mContentTextView;
    private LinearLayout mLinearLayout;
    private AlterDialogBtnListener mAlterDialogBtnListener;
    /**
     * Result of a WebView JavaScript dialog, confirmed by the positive button and cancelled by the
     * negative one.
     */
    private JsResult jsResult;
    /**
     * Labels read only in show(); an empty or null label hides its button.
     */
    private String positiveBtnTXT, negativeBtnTXT;

    private View mVerticalLineView;

    private View mHorizotalLineView;
    private LinearLayout linearLayout;
    private View         mIntervalView;

    public MoquAlertDialog(Context context) {
        this(context, 0);
    }

    /**
     * All constructors end here, so layout inflation and listener wiring happen before any setter
     * runs.
     */
    public MoquAlertDialog(Context context, int theme) {
        super(context, R.style.MoquDialog);
        this.mContext = context;

        setContentView(R.layout.mq_confirm_dialog);
        initView();
    }

    /**
     * A null title, message or label passed here is stored as is and hides that part on show().
     */
    public static MoquAlertDialog newInstance(Context context, String title, String message, String negativeBtnTxt, String positiveBtnTxt) {
        MoquAlertDialog builder = new MoquAlertDialog(context);

        builder.setDialogTitle(title);
        builder.setDialogMessage(message);
        builder.setPositiveBtn(positiveBtnTxt);
        builder.setNegativeBtn(negativeBtnTxt);
        return builder;
    }


    /**
     * The negative label stays null, so show() leaves only the positive button, which confirms
     * jsResult.
     */
    public static MoquAlertDialog newInstance(Context context, String title, String message, JsResult jsResult) {
        MoquAlertDialog builder = new MoquAlertDialog(context);
        //按返回键是否取消
        builder.setCancelable(false);

        // Back press is disabled above, so the back key cannot close this dialog without the
        // button resolving jsResult.
        builder.setJsResult(jsResult);
        builder.setDialogTitle(title);
        builder.setDialogMessage(message);
        builder.setPositiveBtn("确定");
        return builder;
    }

    public static MoquAlertDialog newInstance(Context context, int titleResId, int messageResId, int negativeResId, int positiveResId) {
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }
        // Zero ids map to null; for example titleResId 0 yields a null title, which show() hides.
        // The null check on context guards these getString calls.
        String title = titleResId == 0 ? null : context.getString(titleResId);
        String messgae = messageResId == 0 ? null : context.getString(messageResId);
        String negative = negativeResId == 0 ? null : context.getString(negativeResId);
        String positive = positiveResId == 0 ? null : context.getString(positiveResId);
        return MoquAlertDialog.newInstance(context, title, messgae, negative, positive);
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

        // Order matters: listener, then jsResult.confirm(), then dismiss(), so the listener sees
        // the dialog still showing.
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mAlterDialogBtnListener != null) {
                    mAlterDialogBtnListener.onDialogPositiveClick(MoquAlertDialog.this);
                }

                if(jsResult!=null){
                    jsResult.confirm();
                }
                MoquAlertDialog.this.dismiss();
            }
        });

        // Mirrors the positive handler, with jsResult.cancel() in place of confirm().
        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mAlterDialogBtnListener != null) {
                    mAlterDialogBtnListener.onDialogNegativeClick(MoquAlertDialog.this);
                }

                if(jsResult!=null){
                    jsResult.cancel();
                }
                MoquAlertDialog.this.dismiss();
            }
        });
    }

    public MoquAlertDialog setNegativeBtn(String negativeBtnTxt) {
        this.negativeBtnTXT = negativeBtnTxt;
        return this;
    }

    public MoquAlertDialog setNegativeBtn(int negativeResId) {
        // The string is looked up immediately through the stored context; an unknown id throws
        // from getString.
        this.negativeBtnTXT = mContext.getString(negativeResId);
        return this;
    }

    public MoquAlertDialog setPositiveBtn(String positiveBtnTxt) {
        this.positiveBtnTXT = positiveBtnTxt;
        return this;
    }

    public MoquAlertDialog setPositiveBtn(int positiveResId) {
        this.positiveBtnTXT = mContext.getString(positiveResId);
        return this ;
    }

    public MoquAlertDialog setDialogMessage(String message) {
        this.message = message;
        return this;
    }
    public MoquAlertDialog setDialogMessage(int messageId) {
        this.message = mContext.getString(messageId);
        return this;
    }

    public MoquAlertDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }
    public MoquAlertDialog setDialogTitle(int messageId) {
        this.title = mContext.getString(messageId);
        return this;
    }

    public MoquAlertDialog setOnAlterDialogBtnListener(AlterDialogBtnListener listener) {
        this.mAlterDialogBtnListener = listener;
        return this;
    }

    /**
     * Only the button handlers read this field; setting null means clicks resolve nothing.
     */
    public MoquAlertDialog setJsResult(JsResult result){
        this.jsResult = result;
        return this;
    }

/**
 * Both callbacks run before jsResult is resolved and before dismiss().
 */
public interface AlterDialogBtnListener {
    public void onDialogPositiveClick(MoquAlertDialog dialog);
    public void onDialogNegativeClick(MoquAlertDialog dialog);
}
    @Override
    public void show() {
        // Each view's visibility is decided from its stored text at this moment, so setters called
        // earlier take effect here.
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

        // The vertical line divides the two buttons and is hidden when either of them is gone.
        if (mPositiveBtn.getVisibility() == View.GONE || mNegativeBtn.getVisibility() == View.GONE) {
            mVerticalLineView.setVisibility(View.GONE);
        }
        //判断是否显示按钮控件
        if (TextUtils.isEmpty(positiveBtnTXT) && TextUtils.isEmpty(negativeBtnTXT)) {
            // When neither label is set, the widget_frame button row is hidden and the horizontal
            // line and bottom_line view are made visible.
            mHorizotalLineView.setVisibility(View.VISIBLE);
            mIntervalView.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.GONE);
        }

        // A title with a message limits the title to 1 line and the message to 3 and sets top and
        // bottom margins of DpUtil.dp2px(15) on content_layout; a title alone may use 2 lines.
        if(!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(message)){
            mTitleTextView.setMaxLines(1);
            mContentTextView.setMaxLines(3);
            ((RelativeLayout.LayoutParams) linearLayout.getLayoutParams()).setMargins(0, DpUtil.dp2px(getContext(), 15), 0,  DpUtil.dp2px(getContext(), 15));
            mTitleTextView.requestLayout();
        }else if(!TextUtils.isEmpty(title)){
            mTitleTextView.setMaxLines(2);
        }

        // Called last so the dialog appears with the configured views.
        super.show();
    }

    /**
     * Gravity always changes; textColorId 0 leaves the color as is, and textSizeSp of 0 or below
     * leaves the size as is. setTextSize(float) reads the value as sp.
     */
    public MoquAlertDialog setTitleAlignAndColor(int gravity, int textColorId, int textSizeSp){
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
     * Applies the same rules as the title setter to the message view.
     */
    public MoquAlertDialog setContentAlignAndColor(int gravity, int textColorId, int textSizeSp){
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
     * Acts on the button view at once, unlike the label setters, so it takes effect whether called
     * before or after show().
     */
    public MoquAlertDialog setNegativeBtnTextColor(int textColor) {
        this.mNegativeBtn.setTextColor(textColor);
        return this;
    }




    /**
     * Delegates to this(context, 0) first so the views exist, then applies the cancelable flag and
     * cancel listener.
     */
    public MoquAlertDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        this(context, 0);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }


}
