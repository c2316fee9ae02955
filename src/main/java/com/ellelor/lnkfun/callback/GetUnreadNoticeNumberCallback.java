/*
 * Delivers an unread notice count bean on success, or an error message string on failure.
 */
package com.ellelor.lnkfun.callback;

import com.ellelor.lnkfun.entity.zhanghu.message.UnreadNoticeNumberBean;

public interface GetUnreadNoticeNumberCallback {
    void onSuccess(UnreadNoticeNumberBean unreadNoticeNumberBean);

    void onFailure(String errorMessage);
}
