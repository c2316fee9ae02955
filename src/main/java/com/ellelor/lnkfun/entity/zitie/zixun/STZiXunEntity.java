/*
 * Wraps STZiXunBean items in a field named data, reached through accessors named getList and
 * setList.
 */
package com.ellelor.lnkfun.entity.zitie.zixun;

import java.util.List;

public class STZiXunEntity {

		private List<STZiXunBean> data;

		public List<STZiXunBean> getList() {
			return data;
		}

		public void setList(List<STZiXunBean> list) {
			this.data = list;
		}

}
