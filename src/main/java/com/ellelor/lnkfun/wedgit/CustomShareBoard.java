/*
 * Popup that shares to five social platforms through the Umeng social service, plus an optional
 * in-app community entry. The constructor stores the activity, flag and tip text, then builds the
 * view. The flag decides whether the community entry is shown and wired, and a non-empty tip is
 * displayed. Platform clicks call performShare, whose callback records in shareResult whether the
 * post succeeded and then closes the popup; callers read the outcome through getShareResult.
 */
package com.ellelor.lnkfun.wedgit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityReply;
import com.ellelor.lnkfun.activity.betite.ActivityPhoto;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomShareBoard extends PopupWindow implements View.OnClickListener {
    private Activity mActivity;
    private boolean shareResult = false;
    private UMSocialService mController = null;
    private boolean flag = false;
    private String tips;

    public CustomShareBoard(Activity act, boolean flag, String tips) {
        super(act);
        // The controller is obtained under the key "com.umeng.share"; postShare sends whatever
        // content is set on that controller.
        mController = UMServiceFactory
                .getUMSocialService("com.umeng.share");
        this.mActivity = act;
        this.flag = flag;
        this.tips = tips;
        initView(act);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_share, null);
        view.findViewById(R.id.pop_share_cancle).setOnClickListener(this);
        if (flag) {
            view.findViewById(R.id.pop_share_shequ).setVisibility(View.VISIBLE);
            view.findViewById(R.id.pop_share_shequ).setOnClickListener(this);
        } else {
            // Without the flag, the community entry is hidden and gets no listener, so its onClick
            // branch runs only when flag is true.
            view.findViewById(R.id.pop_share_shequ).setVisibility(View.GONE);
        }
        view.findViewById(R.id.pop_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.pop_share_wecircle).setOnClickListener(this);
        view.findViewById(R.id.pop_share_qq).setOnClickListener(this);
        view.findViewById(R.id.pop_share_qqzone).setOnClickListener(this);
        view.findViewById(R.id.pop_share_sina).setOnClickListener(this);
        if (!TextUtils.isEmpty(tips)) {
            TextView tipss = (TextView) view.findViewById(R.id.pop_share_tips);
            tipss.setVisibility(View.VISIBLE);
            tipss.setText(tips);
        }
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // A background together with focusable lets outside taps and the back key dismiss the
        // popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pop_share_wechat:
                performShare(SHARE_MEDIA.WEIXIN);
                break;

            case R.id.pop_share_wecircle:
                performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.pop_share_qq:
                performShare(SHARE_MEDIA.QQ);
                break;
            case R.id.pop_share_qqzone:
                performShare(SHARE_MEDIA.QZONE);
                break;
            case R.id.pop_share_sina:
                performShare(SHARE_MEDIA.SINA);
                break;
            // Requires mActivity to be an ActivityPhoto with imgFile set. It opens the reply
            // screen as a share of that image path, then closes the popup.
            case R.id.pop_share_shequ:
                Intent intent = new Intent(mActivity, ActivityReply.class);
                intent.putExtra("title", "分享");
                intent.putExtra("cType", 2);
                intent.putExtra("report", true);
                intent.putExtra("url", ((ActivityPhoto) mActivity).imgFile.getAbsolutePath());
                mActivity.startActivity(intent);
                dismiss();
                break;
            case R.id.pop_share_cancle:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The popup stays open while the share runs and is dismissed in onComplete, whatever the
     * result.
     */
    private void performShare(SHARE_MEDIA platform) {

        mController.postShare(mActivity, platform,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        // Only status 200 counts as success; any other code sets shareResult to
                        // false.
                        if (eCode == 200) {
                            shareResult = true;
                        } else {
                            shareResult = false;
                        }
                        dismiss();
                    }
                });
    }

    /**
     * False until a share completes with code 200; it reflects only the most recently completed
     * share.
     */
    public boolean getShareResult() {
        return this.shareResult;
    }

}
