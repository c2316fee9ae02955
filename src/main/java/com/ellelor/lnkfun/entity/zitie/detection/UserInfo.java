/*
 * Holds a user's mobile, username, id, rid, avatar, score and nickname.
 */
package com.ellelor.lnkfun.entity.zitie.detection;

public class UserInfo {
	public String mobile;
	public String username;
	public String id;
	public String rid;
	public String avatar;
	public int score;
	public String nickname;
}
