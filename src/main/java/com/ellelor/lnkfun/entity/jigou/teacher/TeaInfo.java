/*
 * A teacher profile of memo, name and a list of photo strings; the constructor keeps the given
 * list reference rather than copying it.
 */
package com.ellelor.lnkfun.entity.jigou.teacher;

import java.util.List;

public class TeaInfo {
	public String memo; // 个人简介
	public String name; // 教师姓名
	public List<String> img; // 照片墙

	public TeaInfo(String memo, String name, List<String> img) {
		super();
		this.memo = memo;
		this.name = name;
		this.img = img;
	}

	@Override
	public String toString() {
		return "TeaInfo [memo=" + memo + ", name=" + name + ", img=" + img
				+ "]";
	}

	public TeaInfo() {
		super();
	}

}
