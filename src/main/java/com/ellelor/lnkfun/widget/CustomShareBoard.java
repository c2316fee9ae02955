/*
 * A popup window that offers WeChat, WeChat Circle, QQ, QZone, Sina and, when flag is set, a
 * "shequ" entry. The constructor inflates the layout and wires every button to onClick. The five
 * platform buttons do nothing until one of the addShareContent overloads stores the content and
 * builds shareConfig from it. A successful share shows a toast and reports code 0 with the
 * matching ShareType to the registered ShareResultCallback. The shequ button skips shareConfig
 * entirely: it starts the intent from ActivityRouter.getReplyIntent, carrying mImageUrl, and then
 * dismisses the popup.
 */
package com.ellelor.lnkfun.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ellelor.base.R;
import com.ellelor.lnkfun.common.ActivityRouter;
import com.ellelor.lnkfun.common.ShareConfig;
import com.ellelor.lnkfun.common.ShareType;
import com.ellelor.lnkfun.manager.ShareManager;
import com.ellelor.lnkfun.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

    /**
     * Only the success path of the share listener calls this, always with code 0; the error and
     * cancel handlers are empty.
     */
    public interface ShareResultCallback {

        void onShareResult(int code, ShareType shareType);
    }

    private Activity mActivity;
    protected String mTitle;
    private String mContent, mTargetUrl;
    protected ShareConfig shareConfig;
    private String mImageUrl;
    private Bitmap mImageBitmap;
    private int mImageRes;
    private ShareManager.ShareListener shareListener;
    /**
     * Read only in initView during construction, so it fixes whether the shequ entry is visible
     * and clickable for the life of the popup.
     */
    private boolean flag;
    private String extra;
    private String imgFilePath;
    private ShareResultCallback callback;

    public CustomShareBoard(Activity activity, boolean flag, String extra) {
        super(activity);
        this.mActivity = activity;
        this.flag = flag;
        this.extra = extra;
        initView(activity);
    }

    /**
     * Builds a new listener and config from the fields as they are at call time. Field changes
     * made afterwards reach the share calls only after another addShareContent call.
     */
    private void initShareConfig() {
        shareListener = new ShareManager.ShareListener() {

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtil.showShortToast("分享成功");
                if (callback != null) {
                    try {
                        // Any exception from the ShareType lookup or from the callback is logged
                        // and swallowed, so it does not propagate out of the share listener.
                        callback.onShareResult(0, ShareType.obtainShareType(platform));
                    } catch (Exception e) {
                        Log.d(getClass().getName(), Log.getStackTraceString(e));
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }

        };
        // Every image field is passed, including any left at null or 0. Each overload sets only
        // one of mImageRes or mImageBitmap, so a value stored by an earlier call of the other
        // overload is passed along as well.
        shareConfig = new ShareConfig.Builder()
                .with(mActivity)
                .title(mTitle)
                .imageUrl(mImageUrl)
                .imageRes(mImageRes)
                .imageBitmap(mImageBitmap)
                .content(mContent)
                .targetUrl(mTargetUrl)
                .shareListener(shareListener)
                .build();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_share, null);
        view.findViewById(R.id.pop_share_cancle).setOnClickListener(this);
        // With flag false the entry is hidden with GONE and gets no click listener.
        if (flag) {
            view.findViewById(R.id.pop_share_shequ).setVisibility(View.VISIBLE);
            view.findViewById(R.id.pop_share_shequ).setOnClickListener(this);
        } else {
            view.findViewById(R.id.pop_share_shequ).setVisibility(View.GONE);
        }
        view.findViewById(R.id.pop_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.pop_share_wecircle).setOnClickListener(this);
        view.findViewById(R.id.pop_share_qq).setOnClickListener(this);
        view.findViewById(R.id.pop_share_qqzone).setOnClickListener(this);
        view.findViewById(R.id.pop_share_sina).setOnClickListener(this);

        // Focusability together with a non-null background drawable lets the popup be dismissed by
        // the back key or by a touch outside it.
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only cancel and shequ dismiss the popup; the platform buttons leave it open.
        if (id == R.id.pop_share_cancle) {
            dismiss();
        } else if (id == R.id.pop_share_wechat) {
            // Before addShareContent has been called shareConfig is null, so taps on the platform
            // buttons are ignored.
            if (shareConfig != null)
                shareConfig.shareToWeChat();
        } else if (id == R.id.pop_share_wecircle) {
            if (shareConfig != null)
                shareConfig.shareToWeChatCircle();
        } else if (id == R.id.pop_share_qq) {
            if (shareConfig != null)
                shareConfig.shareToQQ();
        } else if (id == R.id.pop_share_qqzone) {
            if (shareConfig != null)
                shareConfig.shareToQZONE();
        } else if (id == R.id.pop_share_sina) {
            if (shareConfig != null)
                shareConfig.shareToSina();
        } else if (id == R.id.pop_share_shequ) {
            // mImageUrl is null here if no addShareContent overload has run.
            Intent intentForward = ActivityRouter.getReplyIntent();
            intentForward.putExtra("title", "分享");
            intentForward.putExtra("cType", 2);
            intentForward.putExtra("report", true);
            intentForward.putExtra("url", mImageUrl);
            mActivity.startActivity(intentForward);
            this.dismiss();
        }
    }

    /**
     * Title and content are trimmed and null becomes "", so " Hi " is stored as "Hi"; the image
     * and target URLs are stored as given.
     */
    public void addShareContent(String title, String imgUrl, int imgres, String content, String targetUrl) {
        mTitle = title == null ? "" : title.trim();
        mImageUrl = imgUrl;
        mImageRes = imgres;
        mContent = content == null ? "" : content.trim();
        mTargetUrl = targetUrl;
        initShareConfig();
    }

    public void setImgFilePath(String imgFilePath) {
        this.imgFilePath = imgFilePath;
    }

    public void setShareResultCallback(ShareResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Same as the resource overload, except the image comes as a Bitmap and mImageRes is left
     * unchanged.
     */
    public void addShareContent(String title, String imgUrl, Bitmap bitmap,
                                String content, String targetUrl) {
        mTitle = title == null ? "" : title.trim();
        mImageUrl = imgUrl;
        mImageBitmap = bitmap;
        mContent = content == null ? "" : content.trim();
        mTargetUrl = targetUrl;
        initShareConfig();
    }
}
