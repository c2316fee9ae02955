/*
 * Holds one entry's id, title, memo and message_url with accessors, a full constructor and an
 * empty one.
 */
package com.ellelor.lnkfun.entity.zitie.yizi;

public class Top {

	private int id;

	private String title;

	private String memo;

	private String message_url;

	/**
	 * The three String parameters are not told apart by type, so their order must match title,
	 * memo, message_url.
	 */
	public Top(int id, String title, String memo, String message_url) {
		this.id = id;
		this.title = title;
		this.memo = memo;
		this.message_url = message_url;
	}

	public int getId() {
		return id;
	}

	public String getMemo() {
		return memo;
	}

	public String getMessage_url() {
		return message_url;
	}

	public String getTitle() {
		return title;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "Top [id=" + id + ", title=" + title + ", memo=" + memo
				+ ", message_url=" + message_url + "]";
	}

	/**
	 * Leaves id at 0 and the strings null.
	 */
	public Top() {
		super();
	}
}
