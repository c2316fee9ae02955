/*
 * Mutable record of one cached item whose title, time, size, progress and image link sit in public
 * fields, set by the full constructor or directly after the empty one.
 */
package com.ellelor.lnkfun.entity;

/**
 * 缓存实体类
 * 
 * 
 */
public class MyCacheEntity {
	public String title; // 标题
	/**
	 * Held as a long, with no unit or epoch fixed here.
	 */
	public long time; // 时间
	public long size; // 文件大小
	public int progress; // 下载状态
	public String img_url; // 图片
	public MyCacheEntity(String title, long time, long size, int progress,
			String img_url) {
		super();
		this.title = title;
		this.time = time;
		this.size = size;
		this.progress = progress;
		this.img_url = img_url;
	}

	@Override
	public String toString() {
		return "MyCacheEntity [title=" + title + ", time=" + time + ", size="
				+ size + ", progress=" + progress + ", img_url=" + img_url
				+ "]";
	}

	public MyCacheEntity() {
		super();
	}
}
