/*
 * total, count and page describe the page of results that list holds.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import java.util.List;

/**
 * 碑帖列表,下面的list是BeiTieEntity数组
 *
 */
public class BeiTieListEntity {
	public int total;  //列表总数
	public int count;  //数组的count大小,获取所有时
	public int page;   //第几页数据
	public List<BeiTieEntity> list; //碑帖数组
}
