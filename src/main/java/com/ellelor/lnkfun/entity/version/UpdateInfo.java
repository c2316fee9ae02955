package com.ellelor.lnkfun.entity.version;

/**
 * 版本更新
 */

public class UpdateInfo {
    public String version;  // 版本号
    public int version_code;    // versionCode
    public String memo; // 更新说明
    public String apk;  // apk
    public String is_upgrade;   // 1 强制更新 2 非强制更新

    /**
     * Only the string "1" forces an update; null, "2" or any other value does not.
     */
    public boolean isForceUpdate() {
        return "1".equals(is_upgrade);
    }
}
