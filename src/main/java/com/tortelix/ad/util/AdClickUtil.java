package com.tortelix.ad.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tortelix.ad.model.ADEntity;
import com.tortelix.ad.module.AdActivity;
import com.tortelix.ad.module.DownUtil;

/**
 * What a click on an ad does: reports the click once, tries the ad's deeplink, and otherwise
 * downloads the app (interaction_type 2) or opens the landing page in AdActivity.
 * deeplinksuccess / deeplinkfail / adshow say whether the deeplink result and the page
 * impression of the current click have been reported; callers clear them before a click.
 */
public class AdClickUtil {
    public static boolean deeplinksuccess = false;
    public static boolean deeplinkfail = false;
    public static boolean adshow = false;

    public static void onAdClick(Context context, ADEntity entity, int downX, int downY, int upX, int upY) {
        if (entity == null) {
            return;
        }
        // The click is reported once per entity, but repeated clicks still open the ad.
        if (!entity.isAdIsClick()) {
            entity.setAdIsClick(true);
            ReportUtil.reprot(entity.report_click);
        }
        if (!TextUtils.isEmpty(entity.deeplink_url)) {
            try {
                // startActivity throws when no app handles the deeplink, and the flow falls
                // through to click_url.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.deeplink_url));
                // NEW_TASK is needed because the context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // These flags are static and shared by all ads, so each result is reported only
                // once until callers clear them.
                if (!deeplinksuccess) {
                    deeplinksuccess = true;
                    ReportUtil.reprot(entity.report_deeplink_success);
                }
                return;
            } catch (Exception e) {
                if (!deeplinkfail) {
                    deeplinkfail = true;
                    ReportUtil.reprot(entity.report_deeplink_fail);
                }
            }
        }
        // Without click_url there is nothing to download or open.
        if (TextUtils.isEmpty(entity.click_url)) {
            return;
        }
        if (entity.interaction_type == 2) {
            Intent intent = new Intent(context, DownUtil.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("AD_ENTITY", entity);
            // DownUtil reads the bundle under "test" and the entity under "AD_ENTITY", so these
            // keys must match it.
            intent.putExtra("test", bundle);
            context.startService(intent);
        } else {
            Intent intent = new Intent(context, AdActivity.class);
            intent.putExtra("URL", entity.click_url);
            intent.putExtra("ADENTITY", entity);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
