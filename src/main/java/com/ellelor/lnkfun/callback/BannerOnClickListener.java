/*
 * Handles a tap on a banner by choosing a destination from the banner's fields. Type 6 banners
 * open a video detail screen, or the login screen if the user is not logged in. Other banners
 * without a mini program name open their URL in an in-app web activity after a login check.
 * Banners that have one launch that WeChat mini program, with the URL as its page path. The banner
 * and context are fixed at construction, so one listener is made per banner.
 */
package com.ellelor.lnkfun.callback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityYouzanWeb;
import com.ellelor.lnkfun.activity.shipin.VideoDetailActivity;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BannerOnClickListener implements View.OnClickListener {

    private Banner banner;
    private Context context;

    public BannerOnClickListener(Banner banner, Context context) {
        this.banner = banner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        doJump();
    }

    private void doJump() {
        if (banner == null) {
            return;
        }
        // This branch checks login through MoquContext, while the web branch below checks the
        // stored uid; the two checks are separate.
        if (banner.getType() == 6) {
            if (MoquContext.getInstance().isLogin()) {
                VideoDetailActivity.toStart(context, banner.videoId);
            } else {
                ActivityLogin.toLogin(context);
            }
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so either one sends the banner down the web
        // or login path.
        if (TextUtils.isEmpty(banner.getXcx())) {
            // Without a login only the login screen opens.
            if (PhoneUtil.getUserData(context).getUid() == -1) {
                ActivityLogin.toLogin(context);
                return;
            }
            Intent intent = new Intent(context, ActivityYouzanWeb.class);
            // The address is passed under the extra key "URL".
            intent.putExtra("URL", banner.getUrl());
            context.startActivity(intent);
        } else {
            openWeiXinMiniProgram(banner.getXcx(), banner.getUrl());
        }
    }

    private void openWeiXinMiniProgram(String userName, String url) {
        String appId = "YOUR_WX_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        // The banner URL is used as the page path inside the mini program, and the release type
        // opens its published version.
        req.path = url;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
