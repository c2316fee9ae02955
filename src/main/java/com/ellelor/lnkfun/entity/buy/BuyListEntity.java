/*
 * Pairs a purchase string with a list of BuyEntity items in public fields.
 */
package com.ellelor.lnkfun.entity.buy;

import com.ellelor.lnkfun.entity.BuyEntity;

import java.util.List;

public class BuyListEntity {

    /** 购买 */
	public String             buy;
    /** 碑帖列表 */
	public List<BuyEntity> list;

}
