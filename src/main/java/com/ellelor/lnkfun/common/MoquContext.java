/*
 * Process-wide session state, built once by init and read through getInstance, which throws
 * IllegalArgumentException before init. It keeps the login token, current user, membership dates,
 * super member type and an instruction-read flag, and mirrors some of them in SPUtil storage. The
 * token and the flag are written through, the account times live only in storage, and the user,
 * super member type and dates are held in memory, with the dates loaded lazily from per-user keys.
 * A user counts as logged in only when currentUser is non-null and its uid is not -1. init also
 * stores the screen pixel size in Constants and reads the debug environment flag.
 */
package com.ellelor.lnkfun.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.SPUtil;
import com.ellelor.lnkfun.util.StringUtils;

/**
 * 系统全局变量
 */
public class MoquContext extends ContextWrapper {

    /**
     * Read from the stored config_env flag in init. switchEnv stores the flipped value without
     * updating this field, and only init reads it back.
     */
    public static boolean IS_DEBUG = false;

    private static final String CONFIG_ENV = "config_env";

    /**
     * 账号创建时间
     */
    private static final String ACCOUNT_CREATE_TIME_KEY = "account_create_time";

    /**
     * 账号过期时间
     */
    private static final String ACCOUNT_EXPIRE_TIME_KEY = "account_expire_time";

    /**
     * 记录用户token
     */
    private static final String TOKEN_KEY = "login_token";

    /**
     * Assigned once by the first init; later init calls change nothing.
     */
    private static MoquContext sContext;

    /**
     * Memory copy of the token; when it is empty, getToken falls back to storage.
     */
    private String token;

    /**
     * 设置上次获取到的广告会员到期时间然后缓存时间
     */
    private String advDate;

    /**
     * 会员到期时间
     */
    private String vipDate;

    /**
     * 超级会员类型
     */
    private String superMemberType;

    /**
     * Loaded through PhoneUtil.getUserData; uid -1 is treated as logged out.
     */
    private User currentUser;

    /**
     * Once true it stays true in memory; while false, each check rereads storage.
     */
    private boolean hasReadRecognitionInstruction;

    /**
     * Loads the stored user at construction, so isLogin can answer right after init.
     */
    public MoquContext(Context base) {
        super(base);
        if (this.currentUser == null) {
            this.currentUser = PhoneUtil.getUserData(this);
        }
    }

    public static MoquContext getInstance() {
        if (sContext == null) {
            // Thrown whenever init has not run yet.
            throw new IllegalArgumentException("MoquContext is not init!");
        }
        return sContext;
    }

    /**
     * The first call wins, and a later Context is ignored. The screen size is recorded in pixels
     * from that first Context.
     */
    public static void init(Context base) {
        if (sContext == null) {
            sContext = new MoquContext(base);

            Constants.screen_w = base.getResources().getDisplayMetrics().widthPixels;
            Constants.screen_h = base.getResources().getDisplayMetrics().heightPixels;

            IS_DEBUG = SPUtil.getInstance().getBoolean(CONFIG_ENV, false);
        }
    }

    /**
     * Drops the memory copies of the dates and user; the token and superMemberType are kept.
     * isLogin reports false until getCurrentUser or setCurrentUser fills currentUser again.
     */
    public void clearCache() {
        advDate = null;
        vipDate = null;
        currentUser = null;
    }

    /**
     * Empties both the memory copy and storage, so getToken then returns an empty string.
     */
    public void clearToken() {
        token = "";
        SPUtil.getInstance().put(TOKEN_KEY, "");
    }

    public String getAccountCreateTime() {
        String createTime = SPUtil.getInstance().getString(ACCOUNT_CREATE_TIME_KEY, "");
        // Keeps at most the first 11 characters; a 19-character stored value becomes 11
        // characters, and shorter values are returned unchanged.
        return createTime.length() >= 11 ? createTime.substring(0, 11) : createTime;
    }

    public String getAccountExpireTime() {
        return SPUtil.getInstance().getString(ACCOUNT_EXPIRE_TIME_KEY, "");
    }

    public User getCurrentUser() {
        // Reloads when there is no user or uid is -1, so the result can still carry uid -1 if the
        // reloaded user does.
        if (currentUser == null || currentUser.getUid() == -1) {
            currentUser = PhoneUtil.getUserData(this);
        }

        return currentUser;
    }

    public String getSuperMemberType() {
        return superMemberType;
    }

    public String getToken() {
        // An empty memory token, including one set by setToken(""), falls through to storage.
        if (!TextUtils.isEmpty(token)) {
            return token;
        }

        return SPUtil.getInstance().getString(TOKEN_KEY, "");
    }

    /**
     * 获取用户id
     */
    public String getUserId_2() {
        // Reads the field directly, with no reload. Example: uid 42 gives "42", and a logged-out
        // state gives an empty string.
        if (currentUser == null || currentUser.getUid() == -1) {
            return "";
        } else {
            return "" + currentUser.getUid();
        }
    }

    /**
     * 获取用户id字符串，未登录时为空串
     */
    public String getUserIdString() {
        return getUserId_2();
    }

    /**
     * 获取会员到期时间
     */
    public String getVipDate() {
        // Returns the cached field, which stays null for a logged-in user until setVipDate,
        // hasShieldAd or vipIsOutDate fills it.
        if (isLogin()) {
            return vipDate;
        } else {
            return "";
        }
    }

    /**
     * 会员是否还有屏蔽广告的能力
     */
    public boolean hasShieldAd() {
        if (!isLogin()) {
            return false;
        }
        // Each date is loaded once from a key built from the current uid and then cached, so a
        // cached value survives a user change until clearCache or a setter replaces it.
        if (TextUtils.isEmpty(advDate)) {
            advDate = SPUtil.getInstance().getString("adv_end_date" + currentUser.getUid());
        }
        if (TextUtils.isEmpty(vipDate)) {
            vipDate = SPUtil.getInstance().getString("vip_end_date" + currentUser.getUid());
        }
        // True while either the ad date or the membership date is not past its deadline, as judged
        // by StringUtils.isDeadline.
        return !StringUtils.isDeadline(advDate) || !StringUtils.isDeadline(vipDate);
    }

    public boolean isHasReadRecognitionInstruction() {
        // Checks memory first, so storage is read only while the flag is false.
        if (hasReadRecognitionInstruction) {
            return true;
        } else {
            hasReadRecognitionInstruction = SPUtil.getInstance().getBoolean("hasReadRecognitionInstruction", false);
            return hasReadRecognitionInstruction;
        }
    }

    public boolean isLogin() {
        // Uses the field only and never reloads; see getCurrentUser.
        if (currentUser == null) {
            return false;
        }
        return currentUser.getUid() == -1 ? false : true;
    }

    /**
     * 判定用户是否是超级会员
     */
    public boolean isSuperMember() {
        // Type "2" marks a super member. The type is set only by setSuperMember, is not persisted,
        // and is not cleared by clearCache.
        return isLogin() && "2".equals(superMemberType);
    }

    public void setAccountCreateTime(String createTime) {
        SPUtil.getInstance().put(ACCOUNT_CREATE_TIME_KEY, createTime);
    }

    public void setAccountExpireTime(String expireTime) {
        SPUtil.getInstance().put(ACCOUNT_EXPIRE_TIME_KEY, expireTime);
    }

    /**
     * Memory only; nothing is written to storage here.
     */
    public void setCurrentUser(User user) {
        this.currentUser = user;
    }

    public void setHasReadRecognitionInstruction(boolean hasReadRecognitionInstruction) {
        // Written through to storage so the flag survives restarts.
        this.hasReadRecognitionInstruction = hasReadRecognitionInstruction;
        SPUtil.getInstance().put("hasReadRecognitionInstruction", hasReadRecognitionInstruction);
    }

    /**
     * 设置超级会员
     * @param isSuperMember 超级会员类型
     */
    public void setSuperMember(String isSuperMember) {
        this.superMemberType = isSuperMember;
    }

    public void setToken(String token) {
        // Written through to storage; the memory copy is checked first by getToken.
        this.token = token;
        SPUtil.getInstance().put(TOKEN_KEY, token);
    }

    public void setVipDate(String vipDate) {
        // Memory only; it takes precedence over the per-user stored value in hasShieldAd and
        // vipIsOutDate.
        this.vipDate = vipDate;
    }

    public boolean switchEnv() {
        // Stores the inverse of the current IS_DEBUG and always returns true.
        SPUtil.getInstance().put(CONFIG_ENV, !IS_DEBUG);
        return true;
    }

    /**
     * 会员是否已经到期或者不是会员
     */
    public boolean vipIsOutDate() {
        // A logged-out user always counts as expired.
        if (!isLogin()) {
            return true;
        }
        if (TextUtils.isEmpty(vipDate)) {
            vipDate = SPUtil.getInstance().getString("vip_end_date" + currentUser.getUid());
        }
        // True exactly when StringUtils.isDeadline reports the membership date as past.
        return (!StringUtils.isDeadline(vipDate)) ? false : true;
    }

    public void setAdvDate(String advDate) {
        // Memory only; it takes precedence over the stored per-user ad date in hasShieldAd.
        this.advDate = advDate;
    }
}
