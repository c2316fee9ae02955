package com.ellelor.lnkfun.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.version.UpdateInfo;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.wedgit.dialog.UpdateAppDialog;

/**
 * 版本更新检查
 */
public class UpdateManager {

    private static volatile UpdateManager sInstance;

    private UpdateInfo mUpdateInfo;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (sInstance == null) {
            synchronized (UpdateManager.class) {
                if (sInstance == null) {
                    sInstance = new UpdateManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 请求最新版本信息；服务端 version_code 大于当前 versionCode 时 hasUpdate，否则（含请求失败）noUpdate。
     * 回调在主线程。
     */
    public void checkUpdate(final CheckUpdateCallback callback) {
        MoQuApiNew.getInstance().getUpdateInfo(new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                UpdateInfo info = null;
                if (result != null && result.isSuccess()) {
                    info = result.getEntity(UpdateInfo.class);
                }
                final UpdateInfo updateInfo = info;
                // A null or unsuccessful reply counts as no update. version_code must be strictly
                // greater than the installed versionCode.
                final boolean hasUpdate = updateInfo != null
                        && updateInfo.version_code > PhoneUtil.getVersionInfo(MoquContext.getInstance());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasUpdate) {
                            // The info is kept only when it is newer, so showUpdateDialog does
                            // nothing until a check has found an update.
                            mUpdateInfo = updateInfo;
                            // callback is not null-checked and must be supplied.
                            callback.hasUpdate(updateInfo);
                        } else {
                            callback.noUpdate();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.noUpdate();
                    }
                });
            }
        });
    }

    /**
     * 显示 checkUpdate 得到的新版本对话框
     */
    public void showUpdateDialog(Activity activity, UpdateAppDialog.UpdateDialogListener listener) {
        // A finishing activity is skipped so the dialog is not attached to a window that is going
        // away.
        if (mUpdateInfo == null || activity == null || activity.isFinishing()) {
            return;
        }
        UpdateAppDialog dialog = new UpdateAppDialog(activity);
        dialog.setUpdateInfo(mUpdateInfo, listener);
        dialog.show();
    }

    public interface CheckUpdateCallback {
        void hasUpdate(UpdateInfo updateInfo);

        void noUpdate();
    }
}
