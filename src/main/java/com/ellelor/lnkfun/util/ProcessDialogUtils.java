package com.ellelor.lnkfun.util;

import android.app.Activity;
import android.content.Context;

import com.ellelor.lnkfun.widget.CustomDialog;

/**
 * 加载中对话框工具类；同一时间只显示一个
 */
public class ProcessDialogUtils {

    private static CustomDialog sDialog;

    public static void showProcessDialog(Context context) {
        // 页面尚未挂到界面上（如 ViewPager 先于创建页面就通知可见）时不显示
        if (context == null) {
            return;
        }
        show(context, new CustomDialog(context), false);
    }

    public static void showMessageProcessDialog(Context context, String msg) {
        show(context, new CustomDialog(context, msg), false);
    }

    /**
     * 可以用返回键关掉的加载框，任务在后台继续
     */
    public static void showBackgroundMessageProcessDialog(Context context, String msg) {
        show(context, new CustomDialog(context, msg, true), true);
    }

    public static void closeProgressDilog() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }

    private static void show(Context context, CustomDialog dialog, boolean cancelable) {
        closeProgressDilog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        sDialog = dialog;
        dialog.show();
    }
}
