/*
 * One item of a news list, held as eight public strings; counts such as read_count and
 * comment_count are text, not numbers.
 */
package com.ellelor.lnkfun.entity.jigou.dongtai;

public class DTListItem {
	public String id; // 动态id
	public String title; // 标题
	public String memo; // 摘要
	/**
	 * Kept as a String, so sorting or summing needs conversion first.
	 */
	public String read_count; // 阅读数
	public String picture; // 图片地址
	public String comment_count; // 评论
	public String add_time; // 发布时间
	public String url;

	public DTListItem(String id, String title, String memo, String read_count,
			String picture, String comment_count, String add_time, String url) {
		super();
		this.id = id;
		this.title = title;
		this.memo = memo;
		this.read_count = read_count;
		this.picture = picture;
		this.comment_count = comment_count;
		this.add_time = add_time;
		this.url = url;
	}

	@Override
	public String toString() {
		return "DTListItem [id=" + id + ", title=" + title + ", memo=" + memo
				+ ", read_count=" + read_count + ", picture=" + picture
				+ ", comment_count=" + comment_count + ", add_time=" + add_time
				+ ", url=" + url + "]";
	}

	public DTListItem() {
		super();
	}
}
