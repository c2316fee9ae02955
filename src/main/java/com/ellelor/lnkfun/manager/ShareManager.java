package com.ellelor.lnkfun.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ellelor.lnkfun.common.ShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到 QQ、QQ空间、微博、微信：用系统分享 Intent 把标题、内容和链接发给对应的应用
 */
public class ShareManager {

    private static volatile ShareManager sInstance;

    private ShareConfig shareConfig;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        if (sInstance == null) {
            synchronized (ShareManager.class) {
                if (sInstance == null) {
                    sInstance = new ShareManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 记录当前的分享配置
     */
    public void setShareConfig(ShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }

    /**
     * 对应平台的应用是否已安装
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        // An app counts as installed exactly when getPackageInfo does not throw
        // NameNotFoundException.
        String packageName = getPackageName(media);
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 分享；打开对应应用后回调 onResult，打不开时回调 onError
     *
     * @param imageRes 本地图片资源（系统分享只发文字，未使用）
     */
    public void toShare(Activity activity, SHARE_MEDIA media, String title, String imageUrl, int imageRes,
                        String content, String targetUrl, ShareListener listener, String extra) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!TextUtils.isEmpty(content)) {
            // A newline goes only between non-empty parts. For example, title "A", no content and
            // url "u" give "A\nu".
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(content);
        }
        // Only text is shared, so targetUrl is preferred and imageUrl is sent as a plain link only
        // when targetUrl is empty.
        String url = !TextUtils.isEmpty(targetUrl) ? targetUrl : imageUrl;
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // Fixing the package skips the chooser. If that app is missing, startActivity throws
        // ActivityNotFoundException and onError is called.
        intent.setPackage(getPackageName(media));
        try {
            activity.startActivity(intent);
            // onResult means the target app was opened, not that the share finished. onCancel is
            // never called here.
            if (listener != null) {
                listener.onResult(media);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(media);
            }
        }
    }

    private static String getPackageName(SHARE_MEDIA media) {
        switch (media) {
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            case WEIXIN:
            case WEIXIN_CIRCLE:
            // Any other platform falls through to the same package as WEIXIN.
            default:
                return "com.tencent.mm";
        }
    }

    public interface ShareListener {
        void onResult(SHARE_MEDIA media);

        void onError(SHARE_MEDIA media);

        void onCancel(SHARE_MEDIA media);
    }
}
