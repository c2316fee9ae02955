package com.ellelor.lnkfun.entity.zitie.mingjia;

/**
 * Bookmark on a rubbing page. date is kept as the server's string.
 */
public class BeiTieBookmark {
	//标签
	public long id;
	public String date; //标签日期
	public String image; //标签图 URL
	public String title; //标签标题
}
