/*
 * Shows app update details, then downloads and installs the new package. setUpdateInfo must be
 * called first: it fills the version label and notes, stores the listener, and hides cancel for
 * forced updates, and downFile later reads the download address from the same info. Confirm starts
 * downFile, which swaps the buttons for a progress bar and streams the file on a background thread
 * into the cache directory. On success the dialog closes and installApk hands the file to the
 * package installer; on any failure the buttons come back so the user can retry.
 */
package com.ellelor.lnkfun.wedgit.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.version.UpdateInfo;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PermissionUtils;
import com.ellelor.lnkfun.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateAppDialog extends Dialog implements View.OnClickListener {

    private TextView tvVersionName;
    private TextView tvUpdateMsg;
    private View divideLine;
    private ProgressBar progressBar;
    private View llBottom;
    private View divideLine1;
    private TextView tvCancel;
    private TextView tvConfirm;

    private UpdateInfo mUpdateInfo;


    public UpdateAppDialog(@NonNull Context context) {
        this(context, 0);
    }

    public UpdateAppDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.MoquDialog);
        setContentView(R.layout.dialog_update_app);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    /**
     * Set while a download runs, so repeated confirm clicks return early; it is volatile because
     * the worker thread clears it.
     */
    private volatile boolean isDownloading;

    private void downFile(){
        // An empty address stops here with a toast and leaves the buttons shown.
        if (TextUtils.isEmpty(mUpdateInfo.apk)){
            ToastUtil.showShortToast("安装包下载地址错误");
            return;
        }
        if (isDownloading){
            return;
        }
        isDownloading = true;
        LogUtil.e("ldf", "downFile");
        // Hides the button row and shows progress before the thread starts, so cancel cannot be
        // pressed during the download.
        divideLine1.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(mUpdateInfo.apk);
                try {
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    // The content length is -1 when the server does not send it; the progress bar
                    // is then left unadvanced by the length > 0 check below.
                    long length = httpEntity.getContentLength();
                    progressBar.setMax((int) length);
                    InputStream inputStream = httpEntity.getContent();
                    if (inputStream != null) {
                        // Any earlier download with the same name is deleted, so each run writes a
                        // fresh file.
                        File file = new File(getContext().getCacheDir().getAbsolutePath(), "moqu.apk");
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int ch = 0;
                        int count = 0;
                        while ((ch = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, ch);
                            // The running byte total drives the progress bar, whose max is the
                            // content length; e.g. 512 of 2048 bytes shows a quarter.
                            count += ch;
                            if (length > 0) {
                                progressBar.setProgress(count);
                            }
                        }
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        // Cleared before install so that a later attempt is not blocked.
                        isDownloading = false;
                        dismiss();
                        installApk(file);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on an exception or a null content stream; the view changes are posted
                // because views must be changed on the main thread.
                isDownloading = false;
                progressBar.post(() -> {
                    progressBar.setVisibility(View.GONE);
                    divideLine1.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.VISIBLE);
                });
            }
        }.start();
    }

    private void downloadApp() {
        downFile();
    }

    private void initView() {
        tvVersionName = (TextView) findViewById(R.id.tv_version_name);
        tvUpdateMsg = (TextView) findViewById(R.id.tv_update_msg);
        tvUpdateMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        divideLine = findViewById(R.id.divide_line);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        llBottom = findViewById(R.id.ll_bottom);
        divideLine1 = findViewById(R.id.divide_line_1);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvVersionName = (TextView) findViewById(R.id.tv_version_name);

        tvCancel.setOnClickListener(this::onClick);
        tvConfirm.setOnClickListener(this::onClick);
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 on, a file Uri cannot be handed to another app, so a FileProvider content
        // Uri with the package name as authority is used, and read access is granted to the
        // installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName(), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            // Older versions take the plain file Uri directly.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // Started from the topmost activity found by ActivityUtils rather than from the dialog's
        // own context.
        ActivityUtils.getTopActivity().startActivity(intent);
    }

    private void requestStorePermissions() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};

        String[] permissionsTips = {"读取存储卡权限"};

        PermissionUtils.checkMorePermissions(ActivityUtils.getTopActivity(), 2,
                permissionsTips, permissions,
                new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        downFile();
                        PermissionUtils.clearDisallowCallBack();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {

                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    }
        }, new PermissionUtils.DisallowCallBack() {
            @Override
            public void disallow() {
                //再次申请权限
                requestStorePermissions();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tvCancel){
            // Dismisses before onCancel, so the listener sees the dialog already closed.
            dismiss();
            if (updateDialogListener != null){
                updateDialogListener.onCancel();
            }
        } else if (v == tvConfirm){
            // The dialog stays open to show progress, and onConfirm fires as soon as the download
            // starts, not when it finishes.
            downloadApp();
            if (updateDialogListener != null){
                updateDialogListener.onConfirm();
            }
        }
    }

    private UpdateDialogListener updateDialogListener;

    public void setUpdateInfo(UpdateInfo info, UpdateDialogListener listener) {
        mUpdateInfo = info;
        // Adds a "V" only when neither case of it is present; e.g. "2.1" shows as "V2.1", while
        // "v2.1" stays unchanged.
        if (mUpdateInfo.version.toUpperCase().startsWith("V")){
            tvVersionName.setText(mUpdateInfo.version);
        } else {
            tvVersionName.setText("V" + mUpdateInfo.version);
        }
        tvUpdateMsg.setText(mUpdateInfo.memo);
        updateDialogListener = listener;

        // A forced update hides cancel and its divider, leaving confirm as the only way out, since
        // the dialog is not cancelable.
        if (mUpdateInfo.isForceUpdate()){
            tvCancel.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);
        }
    }

    public interface UpdateDialogListener{
        void onConfirm();

        void onCancel();
    }


}
