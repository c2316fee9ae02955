/*
 * Shows a bottom dialog with a text field for replying to a comment notice. Showing it focuses the
 * field and raises the soft keyboard; dismissing it hides the keyboard again, both in dismiss and
 * in the dismiss listener. Tapping send reads the text. When the text is non-empty and a notice
 * was given, publishComment posts the reply using the notice's model, join_id, its id as the
 * parent and ppid as the reply id. A progress dialog shows until the request finishes. Success
 * toasts the server message and closes the dialog; failure toasts the exception message and leaves
 * the dialog open with the text kept.
 */
package com.ellelor.lnkfun.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zhanghu.message.CommentNoticeBean;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;

public class CommentMessageReplyDialog extends Dialog implements View.OnClickListener {
    private EditText etInput;
    private TextView tvSend;
    private CommentNoticeBean commentNoticeBean;

    public CommentMessageReplyDialog(@NonNull Context context,CommentNoticeBean commentNoticeBean) {
        super(context, R.style.MoquDialog);
        setContentView(R.layout.dialog_comment_message_reply);
        this.commentNoticeBean=commentNoticeBean;
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        initView();
    }

    private void initView() {
        etInput = findViewById(R.id.et_input);
        tvSend = findViewById(R.id.tv_send);
        // tvSend is the only view wired to onClick.
        tvSend.setOnClickListener(this::onClick);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.hideSoftInput(etInput);
            }
        });
    }
    private void publishComment(String model, String joinId, String parentId, String content, String replyId) {
        ProcessDialogUtils.showProcessDialog(getContext());
        // A null or empty parent id is sent as "0".
        if (TextUtils.isEmpty(parentId)) {
            parentId = "0";
        }
        MoQuApiNew.getInstance().publishComment("1", model, joinId, parentId, content, replyId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception ex) {
                // The progress dialog is closed on both outcomes, before the toast appears.
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(ex.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(resultEntity.getMsg());
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Focus and the keyboard are requested after super.show, so the window is already showing
        // when the input is focused.
        super.show();
        etInput.requestFocus();
        KeyboardUtils.showSoftInput();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hides the keyboard through the window once the dialog has been dismissed.
        KeyboardUtils.hideSoftInput(getWindow());
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every tap, even when the content turns out to be empty.
        KeyboardUtils.hideSoftInput(etInput);
        String content = etInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("评论内容为空");
            return;
        } else if (commentNoticeBean!=null){
            // When the notice is null, nothing is sent and no message is shown.
            publishComment(commentNoticeBean.model,commentNoticeBean.join_id,commentNoticeBean.id,content,commentNoticeBean.ppid);
        }
    }
}
