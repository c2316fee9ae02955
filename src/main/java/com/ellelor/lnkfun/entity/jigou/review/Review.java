/*
 * One trial-class review: trial time and content, the teacher's image, name and id, the review
 * time and text, and a list of review image strings, all public.
 */
package com.ellelor.lnkfun.entity.jigou.review;

import java.util.List;

public class Review {
	public String p_time; // 试听时间
	public String p_content; // 试听内容
	public String t_head_img; // 老师图片地址
	public String t_name; // 老师姓名
	public String t_id; // 老师id
	public String t_time; // 详情时间
	public String t_memo; // 评价内容
	/**
	 * Null after the no-argument constructor; otherwise toString prints it using the list's own
	 * formatting.
	 */
	public List<String> t_img; // 评价图片；

	@Override
	public String toString() {
		return "Review [p_time=" + p_time + ", p_content=" + p_content
				+ ", t_head_img=" + t_head_img + ", t_name=" + t_name
				+ ", t_id=" + t_id + ", t_time=" + t_time + ", t_memo="
				+ t_memo + ", t_img=" + t_img + "]";
	}

	public Review(String p_time, String p_content, String t_head_img,
			String t_name, String t_id, String t_time, String t_memo,
			List<String> t_img) {
		super();
		this.p_time = p_time;
		this.p_content = p_content;
		this.t_head_img = t_head_img;
		this.t_name = t_name;
		this.t_id = t_id;
		this.t_time = t_time;
		this.t_memo = t_memo;
		this.t_img = t_img;
	}

	public Review() {
		super();
	}
}
