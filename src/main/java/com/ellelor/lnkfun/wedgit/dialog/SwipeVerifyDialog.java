/*
 * Runs a slide-to-match check in a dialog that cannot be dismissed by back or by an outside touch.
 * Moving the SwipeImage slider feeds its progress into SwipeCaptchaView, and releasing the slider
 * asks that view to match. A failed match resets both views, and a success dismisses the dialog
 * and calls onConfirm. The close icon dismisses and calls onCancel, while the refresh icon cycles
 * to the next background in imgRes and builds a new puzzle.
 */
package com.ellelor.lnkfun.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.wedgit.captchalib.SwipeCaptchaView;
import com.ellelor.lnkfun.wedgit.captchalib.SwipeImage;

public class SwipeVerifyDialog extends Dialog implements View.OnClickListener {

    private ImageView ivClose;
    private ImageView ivRefresh;
    private SwipeCaptchaView swipeCaptchaView;
    private SwipeImage swipeImage;

    /**
     * Background images that the refresh icon cycles through in order.
     */
    private int[] imgRes = new int[]{
            R.drawable.img_verify_bg1,
            R.drawable.img_verify_bg2,
            R.drawable.img_verify_bg3,
            R.drawable.img_verify_bg4,
            R.drawable.img_verify_bg5,
            R.drawable.img_verify_bg6,
    };

    /**
     * Index into imgRes of the image last set by refreshImg; it starts at 0, so the first refresh
     * shows the second entry.
     */
    private int mIndex;

    public SwipeVerifyDialog(@NonNull Context context) {
        this(context, 0);
    }

    public SwipeVerifyDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.MoquDialog);
        setContentView(R.layout.dialog_swipe_verify);
        // With both of these off, the close icon and a successful match are the only paths here
        // that end the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);


        initView();
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        ivRefresh = findViewById(R.id.iv_refresh);
        swipeCaptchaView = findViewById(R.id.img_bg);
        swipeImage = findViewById(R.id.swipe_image);

        ivClose.setOnClickListener(this::onClick);
        ivRefresh.setOnClickListener(this::onClick);

        swipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                // Both views are reset together, so the slider returns to the start and a fresh
                // attempt can begin.
                swipeCaptchaView.resetCaptcha();
                swipeImage.reset();
            }

            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                // The dialog is dismissed before onConfirm runs, so the listener sees it already
                // closed.
                dismiss();
                if (swipeVerifyListener != null){
                    swipeVerifyListener.onConfirm();
                }
            }
        });

        swipeImage.setOnMoveListener(new SwipeImage.OnMoveListener() {
            @Override
            public void onMove(int progress) {
                swipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStop() {
                swipeCaptchaView.matchCaptcha();
            }
        });
    }

    private void refreshImg() {
        mIndex++;
        // Wraps around: with six entries, index 5 becomes 6 and is set back to 0.
        if (mIndex >= imgRes.length) {
            mIndex = 0;
        }
        swipeCaptchaView.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), imgRes[mIndex]));
        // A new puzzle is made on the new bitmap, and resetting the slider keeps its position in
        // step with that puzzle.
        swipeCaptchaView.createCaptcha();
        swipeImage.reset();
    }

    @Override
    public void onClick(View v) {
        if (v == ivClose){
            dismiss();
            if (swipeVerifyListener != null){
                swipeVerifyListener.onCancel();
            }
        } else if (v == ivRefresh){
            refreshImg();
        }
    }

    private SwipeVerifyListener swipeVerifyListener;

    public SwipeVerifyDialog setListener(SwipeVerifyListener listener) {
        swipeVerifyListener = listener;
        return this;
    }

    public interface SwipeVerifyListener{

        void onConfirm();

        void onCancel();
    }
}
