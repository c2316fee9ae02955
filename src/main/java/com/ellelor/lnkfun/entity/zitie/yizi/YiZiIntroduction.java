/*
 * Plain holder of a title and its content text.
 */
package com.ellelor.lnkfun.entity.zitie.yizi;

public class YiZiIntroduction {
	public String title;
	public String content;
}
