/*
 * Shows a terms notice that the user must accept or decline before going on. The first line is
 * assembled from four fixed pieces, so the second and third pieces can carry clickable spans that
 * open web pages in WebActivity. A second fixed sentence explains what pressing agree means. Both
 * buttons close the dialog and then call the listener set for them, which may be set at any time
 * before a click.
 */
package com.ellelor.lnkfun.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.WebActivity;

public class UserNoticeDialog extends Dialog {

    private TextView tvContent;
    private TextView tvContentTwo;
    private TextView tvNegative;
    private TextView tvPositive;

    private String linkTip1 = "根据相关法律法规的要求，我们制定了";
    private String linkTip2 = "《字苑用户协议》";
    private String linkTip3 = "《隐私政策》";
    private String linkTip4 = "，请您在使用前仔细阅读。";
    /**
     * The text is kept as separate strings so the span offsets below can be computed from their
     * lengths.
     */
    private SpannableString spannableString = new SpannableString(linkTip1 + linkTip2 + linkTip3 + linkTip4);
    private SpannableString spanTwo = new SpannableString("当您点击同意按钮，即代表您已完整阅读并充分理解全部内容。若您不同意相关内容，将停止后续操作。");

    public UserNoticeDialog(@NonNull Context context) {
        this(context, 0);
    }

    public UserNoticeDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.MoquDialog);
        this.mContext = context;
        setContentView(R.layout.dialog_user_notice);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    /**
     * Delegates first, so these settings replace the non-cancelable defaults of the main
     * constructor.
     */
    protected UserNoticeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        this(context, 0);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    private View.OnClickListener negativeClickListener;
    private View.OnClickListener positiveClickListener;

    public void setNegativeClickListener(View.OnClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
    }

    public void setPositiveClickListener(View.OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }


    private Context mContext;
    private void initView() {
        tvContent = findViewById(R.id.tv_content);
        tvContentTwo = findViewById(R.id.tv_content_two);
        tvNegative = findViewById(R.id.tv_negative);
        tvPositive = findViewById(R.id.tv_positive);

        // Opens the agreement page with an empty title; mContext is the context passed to the
        // constructor.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.toWebActivity(mContext, "", "http://site.example/index/customize/index/id/3");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link paint, then sets an opaque orange-red colour and removes
                // the underline.
                super.updateDrawState(ds);
                //文字的颜色
                ds.setColor(0xFFD54D24);
                //文字的下划线
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.toWebActivity(mContext, "", "http://site.example/index/customize/index/id/1");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //文字的颜色
                ds.setColor(0xFFD54D24);
                //文字的下划线
                ds.setUnderlineText(false);
            }
        };

        // Covers the second piece: with a 17-character first piece and an 8-character second, the
        // span runs from 17 to 25.
        spannableString.setSpan(clickableSpan,
                linkTip1.length(),
                linkTip1.length()+linkTip2.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        // Starts where the first link ends, e.g. from 25 to 31 for the 6-character third piece, so
        // the two links do not overlap.
        spannableString.setSpan(clickableSpan2,
                linkTip1.length()+linkTip2.length(),
                linkTip1.length()+linkTip2.length()+linkTip3.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tvContent.setText(spannableString);
        tvContent.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        // Without this movement method, the ClickableSpans would receive no taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        tvContentTwo.setText(spanTwo);

        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then passes the tapped view to the listener if one is set.
                dismiss();
                if (negativeClickListener != null){
                    negativeClickListener.onClick(v);
                }
            }
        });

        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (positiveClickListener != null){
                    positiveClickListener.onClick(v);
                }
            }
        });
    }


}
