package com.ellelor.lnkfun.legacy;

import org.robolectric.RuntimeEnvironment;

import com.ellelor.lnkfun.Backend;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfo;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfoEntity;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.PhoneUtil;

/** Logs a seed user in through the server's login path and stores it as the login screens do. */
final class LegacyLogin {

    private LegacyLogin() {
    }

    static User as(String mobile, String password) {
        // Arrays hold the results because the anonymous callback can only write through final
        // locals.
        final LoginInfo[] info = {null};
        final boolean[] done = {false};
        MoQuApiNew.getInstance().loginByPassword(mobile, password, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity r) {
                LoginInfoEntity e = r == null ? null : r.getEntity(LoginInfoEntity.class);
                info[0] = e == null ? null : e.userinfo;
                done[0] = true;
            }

            @Override
            public void onFailure(Exception e) {
                // A failure also ends the wait. info[0] then stays null, so reading its token
                // below throws and stops the calling test there.
                done[0] = true;
            }
        });
        Backend.await("login", () -> done[0]);
        User user = BeanConvertUtil.loginInfo2User(info[0]);
        PhoneUtil.saveUserData(RuntimeEnvironment.getApplication(), user);
        MoquContext.getInstance().setToken(info[0].token);
        MoquContext.getInstance().setCurrentUser(user);
        return user;
    }
}
