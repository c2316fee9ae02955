/*
 * Holds one category entry in six private fields with accessors, a full constructor and a
 * no-argument one; toString prints all six fields.
 */
package com.ellelor.lnkfun.entity.zitie.yizi;

public class CategoryYZ {

	private int id;

	private String title;

	private String memo;

	private int read_count;

	private String time;

	private String message_url;

	/**
	 * Parameters follow field order; title, memo, time and message_url are all Strings, so passing
	 * two of them swapped still compiles.
	 */
	public CategoryYZ(int id, String title, String memo, int read_count,
			String time, String message_url) {
		this.id = id;
		this.title = title;
		this.memo = memo;
		this.read_count = read_count;
		this.time = time;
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

	public int getRead_count() {
		return read_count;
	}

	public String getTime() {
		return time;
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

	public void setRead_count(int read_count) {
		this.read_count = read_count;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "CategoryYZ [id=" + id + ", title=" + title + ", memo=" + memo
				+ ", read_count=" + read_count + ", time=" + time
				+ ", message_url=" + message_url + "]";
	}

	/**
	 * Leaves id and read_count at 0 and the four strings null, for callers that fill the object
	 * through setters.
	 */
	public CategoryYZ() {

	}
}
