package com.ellelor.lnkfun.entity.zitie.mingjia;

/**
 * 碑帖原图
 *
 */
public class BeiTieBigPicture {
	
	//图
	public String image; //图URL
	
}
