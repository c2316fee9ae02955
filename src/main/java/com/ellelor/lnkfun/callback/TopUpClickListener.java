/*
 * Callback invoked with the MembersDate entity when top-up is clicked.
 */
package com.ellelor.lnkfun.callback;

import com.ellelor.lnkfun.entity.zhanghu.pay.MembersDate;

public interface TopUpClickListener {

    void onClickTopUp(MembersDate membersDate);

}
