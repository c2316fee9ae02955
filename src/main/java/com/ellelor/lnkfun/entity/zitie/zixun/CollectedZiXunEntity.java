/*
 * Wraps a list of STZiXunBean items in a field named list, with plain accessors.
 */
package com.ellelor.lnkfun.entity.zitie.zixun;

import java.util.List;

public class CollectedZiXunEntity {

	private List<STZiXunBean> list;

	public List<STZiXunBean> getList() {
		return list;
	}

	public void setList(List<STZiXunBean> list) {
		this.list = list;
	}
	
}
