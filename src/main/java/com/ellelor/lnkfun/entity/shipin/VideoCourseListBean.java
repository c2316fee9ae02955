/*
 * One page of VideoCourseBean results, with page number, page size and total count.
 */
package com.ellelor.lnkfun.entity.shipin;

import java.util.List;

public class VideoCourseListBean {
	public int count; // 每页大小
	public List<VideoCourseBean> list;
	public int page; // 页码
	public int total;// 总数
}
