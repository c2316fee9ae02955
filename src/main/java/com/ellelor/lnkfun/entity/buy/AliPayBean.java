/*
 * Plain holder of two public strings, url and paytype, with no logic.
 */
package com.ellelor.lnkfun.entity.buy;

public class AliPayBean {
	public String url;
	public String paytype;
}
