package com.ellelor.lnkfun.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ellelor.lnkfun.widget.CustomDialog;

/**
 * 加载中对话框工具类；同一时间只显示一个
 */
public class ProcessDialogUtils {

    /**
     * The one dialog on screen now. It is only read or written on the main thread.
     */
    private static CustomDialog sDialog;

    public static void showProcessDialog(Context context) {
        onMain(context, () -> show(context, new CustomDialog(context), false));
    }

    public static void showMessageProcessDialog(Context context, String msg) {
        onMain(context, () -> show(context, new CustomDialog(context, msg), false));
    }

    /**
     * 可以用返回键关掉的加载框，任务在后台继续
     */
    public static void showBackgroundMessageProcessDialog(Context context, String msg) {
        onMain(context, () -> show(context, new CustomDialog(context, msg, true), true));
    }

    public static void closeProgressDilog() {
        // Background threads call this too, so the call re-posts itself and sDialog stays on the
        // main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(ProcessDialogUtils::closeProgressDilog);
            return;
        }
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }

    /**
     * 加载框只能在主线程创建，保存、上传等后台线程里调用时转到主线程。
     * A null context (a pager page told it is visible before it is attached) shows nothing.
     */
    private static void onMain(Context context, Runnable r) {
        if (context == null) {
            return;
        }
        // On the main thread the show runs at once; otherwise it is queued to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    private static void show(Context context, CustomDialog dialog, boolean cancelable) {
        // Any earlier dialog is closed first, so at most one shows and sDialog never loses a
        // visible dialog.
        closeProgressDilog();
        // A finishing activity can't take a new window, so in that case nothing is shown and
        // sDialog stays null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        // Stored before show() so closeProgressDilog can always reach the dialog.
        sDialog = dialog;
        dialog.show();
    }
}
