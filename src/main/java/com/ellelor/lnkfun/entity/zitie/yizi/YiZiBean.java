/*
 * Public-field record of one item, shaped like FanJianListBean plus an image field.
 */
package com.ellelor.lnkfun.entity.zitie.yizi;

public class YiZiBean {
	public long id;
	public String title;
	public String content;
	public String image;
	public String addtime;
	public String readnum;
	public String share_url;
}
