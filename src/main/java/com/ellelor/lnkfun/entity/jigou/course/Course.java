/*
 * Three public strings, memo, name and fee, for one course; fee is kept as text, so any arithmetic
 * needs parsing by the caller.
 */
package com.ellelor.lnkfun.entity.jigou.course;

public class Course {
	public String memo;
	public String name;
	public String fee;

	public Course(String memo, String name, String fee) {
		super();
		this.memo = memo;
		this.name = name;
		this.fee = fee;
	}

	@Override
	public String toString() {
		return "Course [memo=" + memo + ", name=" + name + ", fee=" + fee + "]";
	}

	public Course() {
		super();
	}
}
