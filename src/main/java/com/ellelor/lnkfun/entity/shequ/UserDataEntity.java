/*
 * Wraps a single UserData object under the userinfo field.
 */
package com.ellelor.lnkfun.entity.shequ;

public class UserDataEntity {

    public UserData	userinfo;

}
