/*
 * One reply under a comment, held as eight public strings, with a full constructor, an empty one
 * and a toString that lists every field.
 */
package com.ellelor.lnkfun.entity.jigou.comment;

public class SonEntity {
	public String id;
	public String headImg;
	public String jg_id;
	public String jg_fid;
	public String memo;
	public String name;
	public String bname;
	public String add_time;

	public SonEntity(String id, String headImg, String jg_id, String jg_fid,
			String memo, String name, String bname, String add_time) {
		super();
		this.id = id;
		this.headImg = headImg;
		this.jg_id = jg_id;
		this.jg_fid = jg_fid;
		this.memo = memo;
		this.name = name;
		this.bname = bname;
		this.add_time = add_time;
	}

	/**
	 * Works on an empty instance too, printing null for each field never set.
	 */
	@Override
	public String toString() {
		return "SonEntity [id=" + id + ", headImg=" + headImg + ", jg_id="
				+ jg_id + ", jg_fid=" + jg_fid + ", memo=" + memo + ", name="
				+ name + ", bname=" + bname + ", add_time=" + add_time + "]";
	}

	public SonEntity() {
		super();
	}

}
