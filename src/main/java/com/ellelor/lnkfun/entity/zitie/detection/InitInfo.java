/*
 * Holds parse-count tallies as ints and a nested UserInfo.
 */
package com.ellelor.lnkfun.entity.zitie.detection;

public class InitInfo {
	
	/*"YES"=>0,8成用户应该已经与账号绑定了，只需要判断在线状态false=>仅仅未登录，失效true=>已登录
	UserInfo假如YES为0 可以读取出用户信息
        "lastUseCount":用户最后一天零晨时的剩余解析次数
	"lastTodayUseCount":用户最后一天的解析计次
	"uploadCount":你传拍照的解析次数，
	"todayUseCount":用户今天的已使用解析次数
	"useCount"：用户可用的解析次数
	*/
	public int useCount;
	public int lastUseCount;
	public int lastTodayUseCount;
	public int todayUseCount;
	public int uploadCount;
	
	
	/**
	 * Stays null unless it is assigned, so check it before reading its fields.
	 */
	public UserInfo userinfo;
}
