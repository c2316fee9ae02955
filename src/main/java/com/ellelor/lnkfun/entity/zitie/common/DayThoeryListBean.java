/*
 * Wraps a public list of DayThoeryBean items named list.
 */
package com.ellelor.lnkfun.entity.zitie.common;

import java.util.List;

public class DayThoeryListBean {
	public List<DayThoeryBean> list;
}
