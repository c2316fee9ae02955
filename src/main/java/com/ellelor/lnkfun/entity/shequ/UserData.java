/*
 * Holds one user's profile text and counters, with is_fan stored as an int.
 */
package com.ellelor.lnkfun.entity.shequ;

public class UserData {

    /** 头像 */
    public	String	avatar;
    public	String	bio;
    /** 社区数 */
    public	int community_num;
    /** 粉丝数 */
    public	int fan_num;
    public	String	id;
    /** 是否是粉丝：1是，0否 */
    public	int is_fan;
    public	String	nickname;
    /** 总阅读量 */
    public	int visit_num;
    public	int   zan_num;

    /**
     * Returns true only when is_fan equals 1, so any other value reads as not a fan.
     */
    public boolean isFans() {
        return is_fan==1;
    }
}
