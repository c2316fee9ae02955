package com.ellelor.lnkfun.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。结果由一个不可见的 Fragment 接收，调用方的 Activity 不需要转发 onRequestPermissionsResult。
 * Android 10 起存储权限由分区存储代替，存储权限按已授予处理。
 */
public class PermissionUtils {

    /**
     * This tag lets a repeat call reuse the fragment already attached to the activity.
     */
    private static final String FRAGMENT_TAG = "moqu_permission_fragment";

    private static final int REQUEST_SD_CARD = 1001;
    private static final int REQUEST_CAMERA_SD_CARD = 1002;

    /**
     * This is shared by all requests. Every checkMorePermissions call overwrites it, and the
     * five-argument overload sets it to null.
     */
    private static DisallowCallBack sDisallowCallBack;

    /**
     * 申请读写存储卡权限，全部授予后调用 allow
     */
    public static void requestSDCardPermission(Activity activity, final AllowSDCardPermissionCallback callback) {
        // On Android 10 and later both permissions are skipped, so allow runs at once without a
        // dialog.
        request(activity, REQUEST_SD_CARD, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, callback);
    }

    /**
     * 申请相机和读写存储卡权限，全部授予后调用 allow
     */
    public static void requestCameraAndSDCardPermissions(Activity activity, final AllowSDCardPermissionCallback callback) {
        request(activity, REQUEST_CAMERA_SD_CARD, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, callback);
    }

    private static void request(Activity activity, int requestCode, String[] permissions,
                                final AllowSDCardPermissionCallback callback) {
        // allow is called only when everything is granted. Denials only show a toast.
        checkMorePermissions(activity, requestCode, null, permissions, new PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                callback.allow();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                ToastUtil.showShort("没有获得所需的权限");
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                ToastUtil.showShort("请在系统设置中打开所需的权限");
            }
        });
    }

    /**
     * 检查并申请多个权限。已全部授予时直接 onHasPermission；否则申请，
     * 用户拒绝时 onUserHasAlreadyTurnedDown（有 disallowCallBack 时随后调用其 disallow），
     * 拒绝且不再询问时 onUserHasAlreadyTurnedDownAndDontAsk。
     *
     * @param permissionsTips 权限说明（未使用于判断）
     */
    public static void checkMorePermissions(Activity activity, int requestCode, String[] permissionsTips,
                                            String[] permissions, PermissionCheckCallBack callBack) {
        checkMorePermissions(activity, requestCode, permissionsTips, permissions, callBack, null);
    }

    public static void checkMorePermissions(Activity activity, int requestCode, String[] permissionsTips,
                                            String[] permissions, PermissionCheckCallBack callBack,
                                            DisallowCallBack disallowCallBack) {
        sDisallowCallBack = disallowCallBack;
        List<String> needRequest = new ArrayList<>();
        for (String permission : permissions) {
            // On Q and later, storage permissions are neither checked nor requested.
            if (isStoragePermission(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                continue;
            }
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            }
        }
        if (needRequest.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        // A finishing activity gets no request and none of the callbacks.
        if (activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // executePendingTransactions attaches the fragment now, because requestPermissions on
            // an unattached fragment throws.
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        // Only the missing permissions are requested, so results cover only those.
        fragment.request(requestCode, needRequest.toArray(new String[0]), callBack);
    }

    public static void clearDisallowCallBack() {
        sDisallowCallBack = null;
    }

    private static boolean isStoragePermission(String permission) {
        return Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
    }

    /**
     * 接收权限申请结果的不可见 Fragment
     */
    public static class PermissionFragment extends Fragment {

        private final android.util.SparseArray<PermissionCheckCallBack> callBacks = new android.util.SparseArray<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fragment is retained across configuration changes, so pending callbacks survive
            // until the result arrives.
            setRetainInstance(true);
        }

        void request(int requestCode, String[] permissions, PermissionCheckCallBack callBack) {
            // Callbacks are keyed by request code. A second request with the same code before the
            // result replaces the first callback, which is then never called.
            callBacks.put(requestCode, callBack);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionCheckCallBack callBack = callBacks.get(requestCode);
            // The callback is removed before dispatch, so each one fires at most once.
            callBacks.remove(requestCode);
            if (callBack == null) {
                return;
            }
            List<String> turnedDown = new ArrayList<>();
            List<String> dontAsk = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A missing grant result counts as a denial.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                // A denial with no rationale shown is taken as "don't ask again".
                if (shouldShowRequestPermissionRationale(permissions[i])) {
                    turnedDown.add(permissions[i]);
                } else {
                    dontAsk.add(permissions[i]);
                }
            }
            // An empty result, such as an interrupted request, ends in onUserHasAlreadyTurnedDown
            // with no permissions. If any permission is in dontAsk, that branch wins and disallow
            // is not called.
            if (permissions.length > 0 && turnedDown.isEmpty() && dontAsk.isEmpty()) {
                callBack.onHasPermission();
            } else if (!dontAsk.isEmpty()) {
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(dontAsk.toArray(new String[0]));
            } else {
                callBack.onUserHasAlreadyTurnedDown(turnedDown.toArray(new String[0]));
                if (sDisallowCallBack != null) {
                    sDisallowCallBack.disallow();
                }
            }
        }
    }

    public interface AllowSDCardPermissionCallback {
        void allow();
    }

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public interface DisallowCallBack {
        void disallow();
    }
}
