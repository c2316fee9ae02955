/*
 * One comment with its replies: string fields for ids, author, text and time, plus a list of
 * SonEntity replies, set by the full constructor or directly.
 */
package com.ellelor.lnkfun.entity.jigou.comment;

import java.util.List;

public class CommentEntity {
	public String id; // 评论id
	public String headImg; // 头像地址
	public String jg_id; // 机构id
	public String memo; // 评论内容
	public String name; // 姓名
	public String add_time; // 时间
	/**
	 * Null after the no-argument constructor, in which case toString prints son=null.
	 */
	public List<SonEntity> son; // 回复列表

	public CommentEntity(String id, String headImg, String jg_id, String memo,
			String name, String add_time, List<SonEntity> son) {
		super();
		this.id = id;
		this.headImg = headImg;
		this.jg_id = jg_id;
		this.memo = memo;
		this.name = name;
		this.add_time = add_time;
		this.son = son;
	}

	@Override
	public String toString() {
		return "CommentEntity [id=" + id + ", headImg=" + headImg + ", jg_id="
				+ jg_id + ", memo=" + memo + ", name=" + name + ", add_time="
				+ add_time + ", son=" + son + "]";
	}

	public CommentEntity() {
		super();
	}

}
