/*
 * Holds one ZiTie item in private fields with accessors, an all-arguments constructor and an empty
 * one. getShareMemo strips whitespace from shareMemo and saves the result back, so the stored
 * value changes on first read.
 */
package com.ellelor.lnkfun.entity.zitie.yizi;

import java.util.List;
import java.util.regex.Pattern;

public class ZiTie {

	private int id;

	private String title;

	private String time;

	private int read_count;

	private String memo;

	private String handle_picture;

	private String picture;

	private String share;// 分享链接

	private String shareMemo;

	private List<String> img;

	/**
	 * Six String parameters (title, time, memo, handle_picture, picture, share) sit among the
	 * arguments, so swapping two of them still compiles; shareMemo comes last, after img, unlike
	 * the field order.
	 */
	public ZiTie(int id, String title, String time, int read_count,
			String memo, String handle_picture, String picture, String share,
			List<String> img, String shareMemo) {

		this.id = id;
		this.title = title;
		this.time = time;
		this.read_count = read_count;
		this.memo = memo;
		this.handle_picture = handle_picture;
		this.picture = picture;
		this.share = share;
		// Stores the caller's list itself, so later changes to that list show through getImg.
		this.img = img;
		this.shareMemo = shareMemo;
	}

	public String getHandle_picture() {
		return handle_picture;
	}

	public int getId() {
		return id;
	}

	public List<String> getImg() {
		return img;
	}

	public String getMemo() {
		return memo;
	}

	public String getPicture() {
		return picture;
	}

	public int getRead_count() {
		return read_count;
	}

	public String getShare() {
		return share;
	}

	public String getShareMemo() {
		// Every run of ASCII whitespace is removed, e.g. "x \t y" gives "xy", and the field is
		// overwritten, so toString shows the stripped text only after this getter has run.
		if (shareMemo != null) {
			shareMemo = Pattern.compile("\\s*|\t|\r|\n").matcher(shareMemo)
					.replaceAll("");// 去除空格回车
		}
		return shareMemo;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public void setHandle_picture(String handle_picture) {
		this.handle_picture = handle_picture;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setRead_count(int read_count) {
		this.read_count = read_count;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public void setShareMemo(String shareMemo) {
		this.shareMemo = shareMemo;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "ZiTie [id=" + id + ", title=" + title + ", time=" + time
				+ ", read_count=" + read_count + ", memo=" + memo
				+ ", handle_picture=" + handle_picture + ", picture=" + picture
				+ ", share=" + share + ", shareMemo=" + shareMemo + ", img="
				+ img + "]";
	}

	/**
	 * Leaves id and read_count at 0 and every reference null.
	 */
	public ZiTie() {
		super();
	}

}
