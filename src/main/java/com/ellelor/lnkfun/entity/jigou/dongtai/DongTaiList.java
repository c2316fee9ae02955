/*
 * Wraps a private list of DTListItem behind a getter and setter, both of which pass the list
 * reference through without copying.
 */
package com.ellelor.lnkfun.entity.jigou.dongtai;

import java.util.List;

public class DongTaiList {
	// 每一条的动态信息
	private List<DTListItem> list;

	public DongTaiList(List<DTListItem> list) {
		super();
		this.list = list;
	}

	public List<DTListItem> getList() {
		return list;
	}

	public void setList(List<DTListItem> list) {
		this.list = list;
	}

	/**
	 * The printed label reads ContentList rather than the class name.
	 */
	@Override
	public String toString() {
		return "ContentList [list=" + list + "]";
	}

	public DongTaiList() {
		super();
	}
}
