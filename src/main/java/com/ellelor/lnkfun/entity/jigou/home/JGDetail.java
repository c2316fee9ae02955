/*
 * Groups an institution's detail data: a JGMsg, two Url entries, two TeacherInfo lists and a list
 * of image strings, all public and stored by the constructor as given.
 */
package com.ellelor.lnkfun.entity.jigou.home;

import java.util.List;

public class JGDetail {
	public JGMsg jg_message; // 基本信息
	public Url jg_teach; // 师资介绍和url
	public Url jg_dynamic; // 动态介绍和url
	public List<TeacherInfo> jg_faculty; // 教师风采的list
	/**
	 * Typed as TeacherInfo like jg_faculty, so recommended courses reuse the same id, name,
	 * headImg and url shape.
	 */
	public List<TeacherInfo> jg_course; // 推荐课程
	public List<String> jg_stuworks; // 优秀展示的图片

	public JGDetail(JGMsg jg_message, Url jg_teach, Url jg_dynamic,
			List<TeacherInfo> jg_faculty, List<TeacherInfo> jg_course,
			List<String> jg_stuworks) {
		super();
		this.jg_message = jg_message;
		this.jg_teach = jg_teach;
		this.jg_dynamic = jg_dynamic;
		this.jg_faculty = jg_faculty;
		this.jg_course = jg_course;
		this.jg_stuworks = jg_stuworks;
	}

	@Override
	public String toString() {
		return "JGDetail [jg_message=" + jg_message + ", jg_teach=" + jg_teach
				+ ", jg_dynamic=" + jg_dynamic + ", jg_faculty=" + jg_faculty
				+ ", jg_course=" + jg_course + ", jg_stuworks=" + jg_stuworks
				+ "]";
	}

	public JGDetail() {
		super();
	}

}
