/*
 * A screen-wide popup with take-photo, album, search and cancel entries that routes each tap to
 * SelectPictureListener. Any tap dismisses the popup, and cancel does nothing more. setHideFromApp
 * can remove the search entry.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.SelectPictureListener;
import com.ellelor.lnkfun.util.PhoneUtil;

/**
 * 选择图片来源弹窗
 */
public class SelectPicturePopwindow extends PopupWindow implements View.OnClickListener {

    private SelectPictureListener selectPictureListener;
    private Context mContext;
    private TextView tvSearchFromApp;
    private boolean hideFromApp;

    public SelectPicturePopwindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Width comes from PhoneUtil.getScreenW and height wraps the content. A background drawable is
     * set together with outside-touchable, so a tap outside the popup closes it.
     */
    private void init() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_select_picture, null);
        setContentView(contentView);

        contentView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_open_album).setOnClickListener(this);
        tvSearchFromApp = contentView.findViewById(R.id.tv_search);
        tvSearchFromApp.setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        setWidth(PhoneUtil.getScreenW(mContext));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * Returns this so calls can be chained.
     */
    public SelectPicturePopwindow setSelectPictureListener(SelectPictureListener selectPictureListener) {
        this.selectPictureListener = selectPictureListener;
        return this;
    }

    /**
     * Only hides the search entry; a later call with false does not show it again.
     */
    public void setHideFromApp(boolean hideFromApp) {
        this.hideFromApp = hideFromApp;
        if (tvSearchFromApp != null && hideFromApp) {
            tvSearchFromApp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the null check, so a tap closes the popup even when no listener is set;
        // cancel has no branch of its own.
        dismiss();
        if (selectPictureListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_take_photo) {
            selectPictureListener.onTakePhoto();
        } else if (v.getId() == R.id.tv_open_album) {
            selectPictureListener.onOpenAlbum();
        } else if (v.getId() == R.id.tv_search) {
            selectPictureListener.onSearch();
        }
    }
}
