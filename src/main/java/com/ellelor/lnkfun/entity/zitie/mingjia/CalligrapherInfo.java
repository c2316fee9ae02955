/*
 * Calligrapher data: id, name, image, href and dynasty, all public.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

/**
 * 书法家
 *
 */
public class CalligrapherInfo {

	//书法家
	public long id;               //书法家ID
	public String name;           //书法家
	public String image;
	public String href;
	public String dynasty;
	
}
