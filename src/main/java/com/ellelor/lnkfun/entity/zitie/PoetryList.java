/*
 * Wraps a Poetry list stored in data but exposed through getList and setList.
 */
package com.ellelor.lnkfun.entity.zitie;

import java.util.List;

public class PoetryList {

	private List<Poetry> data;

	public List<Poetry> getList() {
		return data;
	}

	public void setList(List<Poetry> list) {
		this.data = list;
	}

}
