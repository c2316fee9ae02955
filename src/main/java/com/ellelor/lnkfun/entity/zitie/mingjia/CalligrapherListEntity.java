/*
 * Paged result with total and page around a list of CalligrapherEntity items.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import java.util.List;

/**
 * 当前字书法家列表,下面的list是CalligrapherEntity数组
 *
 */
public class CalligrapherListEntity {

	public int total;
	public int page;
	public List<CalligrapherEntity> list;
}
