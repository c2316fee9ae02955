/*
 * Wraps a list of CommentEntity in one public field; the constructor stores the given list as it
 * is, and toString prints it.
 */
package com.ellelor.lnkfun.entity.jigou.comment;

import java.util.List;

public class ComEntity {
	public List<CommentEntity> list;

	public ComEntity(List<CommentEntity> list) {
		super();
		this.list = list;
	}

	@Override
	public String toString() {
		return "ComEntity [list=" + list + "]";
	}

	public ComEntity() {
		super();
	}
}
