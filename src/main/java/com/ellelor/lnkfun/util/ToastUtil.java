/*
 * Shows toast messages in two ways. showToast inflates a custom centered layout with an icon
 * picked by type and creates a new Toast on the app-wide context for every call; the short,
 * failure, warn and custom wrappers all funnel into it after dropping empty messages.
 * showLongToast instead reuses one static system toast and keeps the last text and call time in
 * static fields, so a repeated message reshows it and a new one replaces its text.
 */
package com.ellelor.lnkfun.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.base.R;
import com.ellelor.lnkfun.common.MoquContext;

/**
 * toast工具类
 */
public class ToastUtil {


    /**
     * Created by the first showLongToast call and kept afterwards; later calls reuse it, so it
     * holds the context passed the first time.
     */
    private static Toast toast = null;
    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;

    public static void showShort(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        showToast(message, 0);
    }

    public static void showLongToast(String message) {
        showLongToast(MoquContext.getInstance(), message);
    }

    public static void showLongToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            // Looks up the platform's own message TextView id to center its text. The step is
            // skipped when getView returns null.
            int resId = Resources.getSystem().getIdentifier("message", "id", "android");
            View toastView = toast.getView();
            if (toastView != null) {
                TextView messageText = (TextView) (toastView.findViewById(resId));
                messageText.setGravity(Gravity.CENTER);
            }
            toast.show();
            oneTime = System.currentTimeMillis();
            oldMsg = message;
        } else {
            twoTime = System.currentTimeMillis();
            if (message.equals(oldMsg)) {
                // The same text is shown again only if more than 1 ms has passed since the
                // previous call.
                if (twoTime - oneTime > 1) {
                    toast.show();
                }
            } else {
                oldMsg = message;
                toast.setText(message);
                toast.show();
            }
            oneTime = twoTime;
        }
    }

    public static void showShortToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showToast(msg, 0);
    }

    public static void showFailureToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showToast(msg, 1);
    }

    public static void showWarnToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showToast(msg, 2);
    }


    /**
     * @param message
     * @param type    0 success
     *                1failure
     *                2 warn
     */
    public static void showToast(String message, int type) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        MoquContext context = MoquContext.getInstance();
        // A fresh Toast is made on each call; no state is shared with showLongToast.
        Toast mToast = new Toast(context);
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.layout_warn_toast, null, false);
        TextView tvTitle = viewRoot.findViewById(R.id.tv_msg);
        ImageView imageView = viewRoot.findViewById(R.id.iv_toast);
        if (type == 0) {
            imageView.setImageResource(R.mipmap.icon_toast_success);
        } else if (type == 1) {
            imageView.setImageResource(R.mipmap.icon_toast_failure);
        } else if (type == 2) {
            imageView.setImageResource(R.mipmap.icon_toast_warn);
        } else {
            imageView.setImageResource(R.mipmap.icon_toast_success);
        }
        tvTitle.setText(message);
        mToast.setView(viewRoot);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }


    public static void showShortCustomToast(String msg) {
        showShortToast(msg);
    }

    public static void showShortToast(Context context, String msg) {
        // The context argument is ignored; the message goes through the app-wide context in
        // showToast.
        showShortToast(msg);
    }


}
