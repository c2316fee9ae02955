/*
 * Groups two JZText lists, lk and zw, behind getters and setters. It also has a public JZExtraData
 * field, data, whose parseConfigList yields the layout configs.
 */
package com.ellelor.lnkfun.entity.zitie.jizi;

import java.util.List;

public class JiZiNewTextEntity {

	private List<JZText> lk; //url信息
	private List<JZText> zw; //非url信息
    public JZExtraData data; //额外数据, 如行数/列数/图片背景色

    public List<JZText> getLk() {
		return lk;
	}

	public List<JZText> getZw() {
		return zw;
	}

	public void setLk(List<JZText> lk) {
		this.lk = lk;
	}

	public void setZw(List<JZText> zw) {
		this.zw = zw;
	}
	
}
