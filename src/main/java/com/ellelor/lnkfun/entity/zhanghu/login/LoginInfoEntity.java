/*
 * Wrapper whose only field, userinfo, holds the logged-in account's LoginInfo.
 */
package com.ellelor.lnkfun.entity.zhanghu.login;

/**
 * 获取LoginInfo
 */

public class LoginInfoEntity {

        public LoginInfo userinfo;


}
