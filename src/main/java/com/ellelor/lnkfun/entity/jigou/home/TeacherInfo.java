/*
 * Teacher card with an int id and string name, headImg and url; id defaults to 0 after the
 * no-argument constructor.
 */
package com.ellelor.lnkfun.entity.jigou.home;

// 教师信息
public class TeacherInfo {
	public int id;
	public String name;
	public String headImg;
	public String url;

	public TeacherInfo(int id, String name, String headImg, String url) {
		super();
		this.id = id;
		this.name = name;
		this.headImg = headImg;
		this.url = url;
	}

	@Override
	public String toString() {
		return "TeacherInfo [id=" + id + ", name=" + name + ", headImg="
				+ headImg + ", url=" + url + "]";
	}

	public TeacherInfo() {
		super();
	}
}
