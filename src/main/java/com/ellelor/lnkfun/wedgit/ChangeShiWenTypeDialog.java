/*
 * A fixed-size popup, shown as a drop-down below an anchor view, that offers three options mapped
 * to the indices 1, 2 and 3. Tapping one dismisses the popup and reports its index through
 * IOnItemSelectListener. setSelectIndex must be called before show, because show reads it to
 * highlight the matching option and grey out the others.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.PhoneUtil;

/**
 * desc   : 选择释文类型弹窗
 */
public class ChangeShiWenTypeDialog extends PopupWindow implements View.OnClickListener {
    private TextView tvConfirm;
    private ImageView ivClose;
    private TextView tvOut, tvInner, tvNo;

    /**
     * Only 1, 2 or 3 highlights an option; any other value, including the default 0, leaves all
     * three grey.
     */
    private int mSelectIndex;

    private IOnItemSelectListener mItemSelectListener;
    private View mView;
    private Context mContext;

    public ChangeShiWenTypeDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ChangeShiWenTypeDialog(@NonNull Context context, int themeResId) {
        mContext = context;
        // Inflated with no parent, because the PopupWindow hosts the view itself.
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_select_shi_wen_type, null);
        initView();
        setContentView(mView);
        PhoneUtil.getScreenW(context);
        // The size comes from fixed dimension resources rather than the content.
        setWidth((int) context.getResources().getDimension(R.dimen.dp_250));
        setHeight((int) context.getResources().getDimension(R.dimen.dp_160));
        // Together these two settings let an outside tap dismiss the popup and let it take key
        // focus.
        setOutsideTouchable(true);
        setFocusable(true);
    }


    private void initView() {
        tvConfirm = mView.findViewById(R.id.tv_confirm);
        ivClose = mView.findViewById(R.id.iv_close);
        tvOut = mView.findViewById(R.id.tv_out);
        tvInner = mView.findViewById(R.id.tv_inner);
        tvNo = mView.findViewById(R.id.tv_no);

        ivClose.setOnClickListener(this);
        tvOut.setOnClickListener(this);
        tvInner.setOnClickListener(this);
        tvNo.setOnClickListener(this);
    }

    /**
     * Dismisses before notifying, so the listener runs with the popup already closed.
     */
    private void setSelectShiWen(int index) {
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(index);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == tvConfirm) {

        } else if (view == ivClose) {
            dismiss();
        } else if (view == tvOut) {
            setSelectShiWen(1);
        } else if (view == tvInner) {
            setSelectShiWen(2);
        } else if (view == tvNo) {
            setSelectShiWen(3);
        }
    }

    public ChangeShiWenTypeDialog setItemListener(IOnItemSelectListener itemListener) {
        mItemSelectListener = itemListener;
        return this;
    }

    public ChangeShiWenTypeDialog setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;
        return this;
    }

    public ChangeShiWenTypeDialog show(View parentView) {
        showAsDropDown(parentView, 0, 0);
        // The highlight is applied after the popup is shown, from the index stored at that moment.
        tvOut.setBackgroundResource(mSelectIndex == 1 ? R.drawable.bg_round_d54d24_5dp : R.drawable.bg_round_999999_5dp);
        tvInner.setBackgroundResource(mSelectIndex == 2 ? R.drawable.bg_round_d54d24_5dp : R.drawable.bg_round_999999_5dp);
        tvNo.setBackgroundResource(mSelectIndex == 3 ? R.drawable.bg_round_d54d24_5dp : R.drawable.bg_round_999999_5dp);
        return this;
    }

    public interface IOnItemSelectListener {
        void onItemClick(int index);
    }


}
