package com.ellelor.lnkfun.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.google.gson.Gson;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 手机、设备与本地用户信息工具类
 */
public class PhoneUtil {

    private static final String USER_SP_NAME = "moqu_user";
    private static final String USER_KEY = "user_data";
    private static final String UUID_KEY = "device_uuid";

    /**
     * 手机型号，getInfo 之后有值
     */
    public String nd;

    private static PhoneUtil sInstance;

    private PhoneUtil() {
    }

    /**
     * The activity is not used. One instance serves the whole process.
     */
    public static PhoneUtil getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new PhoneUtil();
        }
        return sInstance;
    }

    /**
     * 读取手机信息（型号）
     */
    public void getInfo() {
        // nd stays null until this runs.
        nd = Build.MODEL;
    }

    /**
     * 读取本地保存的用户，未登录时返回 uid 为 -1 的用户
     */
    public static User getUserData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_SP_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(USER_KEY, "");
        User user = null;
        if (json.length() > 0) {
            user = new Gson().fromJson(json, User.class);
        }
        // Callers can test for uid -1 to mean logged out.
        if (user == null) {
            user = new User();
            user.setUid(-1);
        }
        return user;
    }

    /**
     * 保存用户到本地，user 为 null 时清除（退出登录）
     */
    public static void saveUserData(Context context, User user) {
        SharedPreferences sp = context.getSharedPreferences(USER_SP_NAME, Context.MODE_PRIVATE);
        if (user == null) {
            // apply writes to disk asynchronously, but the in-memory preferences change at once,
            // so an immediate getUserData sees the change.
            sp.edit().remove(USER_KEY).apply();
        } else {
            sp.edit().putString(USER_KEY, new Gson().toJson(user)).apply();
        }
    }

    public static boolean isTabletDevice() {
        // Both LARGE and XLARGE screens count as tablets.
        return (MoquContext.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 沉浸式状态栏
     */
    public static void setTranslucentStatus(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 沉浸式状态栏下，标题栏加上状态栏的高度
     */
    public static void setTitleBar(RelativeLayout titleBar, Context context) {
        if (titleBar == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        // Only a fixed positive height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) rely on the
        // padding alone. Calling this twice on the same bar adds the status bar height twice.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            titleBar.setLayoutParams(params);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    public static int getStatusBarHeight(Activity activity) {
        return getStatusBarHeight((Context) activity);
    }

    private static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system resource is missing.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int dp2px(Context context, int dp) {
        // This rounds to the nearest pixel. For example, 10 dp at density 2.75 is 27.5 + 0.5,
        // giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        // The number must be 11 digits with a second digit of 3–9. For example, "13800000000"
        // passes and "12800000000" fails.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 密码须6~8位数字或字母
     */
    public static boolean checkPassword(String password) {
        // Only ASCII letters and digits are allowed. For example, "abc123" passes while "abc12"
        // and "abc123456" fail.
        return password != null && Pattern.matches("^[0-9A-Za-z]{6,8}$", password);
    }

    /**
     * 软键盘弹出时把整个布局上移，使底部输入栏不被遮挡
     */
    public static void controllKeyboardLayout(final View root, final RelativeLayout bottomBar, final EditText editText) {
        // The listener is never removed, so it runs on every layout pass for the root's lifetime.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // More than 100 px hidden below the visible frame is taken as the keyboard.
                // Smaller gaps, such as a navigation bar, are not.
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                if (rootInvisibleHeight > 100 && editText.hasFocus()) {
                    int[] location = new int[2];
                    bottomBar.getLocationInWindow(location);
                    // location already includes the current scroll, so adding getScrollY gives how
                    // far the bar's bottom sits below the visible bottom when unscrolled.
                    int scrollHeight = location[1] + bottomBar.getHeight() + root.getScrollY() - rect.bottom;
                    root.scrollTo(0, Math.max(scrollHeight, 0));
                } else {
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * 设备 id（ANDROID_ID）
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes "", so callers always get a non-null id, which may be empty.
        return id == null ? "" : id;
    }

    /**
     * 本机安装后生成的唯一标识，保存在本地
     */
    public static String getUUid() {
        String uuid = SPUtil.getInstance().getString(UUID_KEY);
        // A new value is generated only while the stored one is empty. It then persists until the
        // stored data is cleared.
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            SPUtil.getInstance().put(UUID_KEY, uuid);
        }
        return uuid;
    }

    /**
     * 版本名
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 版本号
     */
    public static int getVersionInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isHuaWei() {
        // This is an exact manufacturer match with case ignored.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getUserAgentString(Context context) {
        // This returns the platform's default HTTP user agent, or "" if the property is unset.
        String userAgent = System.getProperty("http.agent");
        return userAgent == null ? "" : userAgent;
    }
}
