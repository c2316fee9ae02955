/*
 * One rubbing page in a list, with image URLs, a title, a float order and is_book.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

public class BeiTieEntity {
	//图
	public long id;
	public String image; //原图URL
	public String image_handle; //处理过的图片URL
    public String image_thumb; //缩略图URL
	public String name;  //碑帖标题
	public float order;  //碑帖序号
	public int is_book;
	
	/**
	 * Rounds order half up; for example, 3.5 gives 4.
	 */
	public int getOrderInt() {
		return Math.round(order);
	}
}
