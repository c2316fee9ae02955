/*
 * Public-field record of one list item; readnum and addtime are kept as strings.
 */
package com.ellelor.lnkfun.entity.zitie.yizi;

public class FanJianListBean {
	public long id;
	public String title;
	public String content;
	public String addtime;
	public String readnum;
	public String share_url;
}
