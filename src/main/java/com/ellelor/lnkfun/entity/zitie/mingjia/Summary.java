/*
 * Holds one item's listing data as a Serializable bean filled from JSON, mostly through private
 * fields with getters and setters and partly through public fields. getSummary returns the summary
 * with whitespace removed and writes that result back, so the field changes the first time it is
 * read. isEmpty judges an instance blank from five identity fields alone, and toString prints the
 * private fields only.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

public class Summary implements Serializable {
	/**
	 * Java serialization checks this id when reading a stored instance; changing it makes earlier
	 * serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private int CID;
	private int UID;
	private String title;
	private String memo;
	private String name;
	private int calligrapher_id;
	private String picture;
	private String picture_thumb;

	private String time;// 时间
	private String status;
	private int order_id;
	/**
	 * Gson binds this field to the JSON key "authorurl"; fields without the annotation bind to
	 * keys equal to their own names, so renaming one changes the key it reads.
	 */
	@SerializedName("authorurl")
	public String authorUrl;
	private int hits;
	private String share;// 分享链接
	private String summary;// 简介
	private String message_url;// 详情
	private List<String> img;
	private boolean flag;
	/**
	 * A Long wrapper, so it stays null when the value is absent instead of defaulting to 0.
	 */
	private Long bookmarkbid;

	private String fee_status;
	/**
	 * 缓存大小
	 */
	private String cache_num;
	
	/**
	 * These public fields have no accessors and are read and written directly.
	 */
	public String dynasty;

	public String calligrapherName;

	public int fontId;
	public String fontName;

	public boolean isMyBeiTie;
	
	/**
	 * @return the bookmarkbid
	 */
	public Long getBookmarkbid() {
		return bookmarkbid;
	}

	public int getCID() {
		return CID;
	}

	public String getCache_num() {
		return cache_num;
	}

	public int getCalligrapher_id() {
		return calligrapher_id;
	}

	public String getFee_status() {
		return fee_status;
	}

	public int getHits() {
		return hits;
	}

	public List<String> getImg() {
		return img;
	}

	public String getMemo() {
		return memo;
	}

	public String getMessage_url() {
		return message_url;
	}

	public String getName() {
		return name;
	}

	public int getOrder_id() {
		return order_id;
	}

	public String getPicture() {
		return picture;
	}

	public String getPicture_thumb() {
		return picture_thumb;
	}

	public String getShare() {
		return share;
	}

	public String getStatus() {
		return status;
	}

	public String getSummary() {
		// The regex removes each run of ASCII whitespace (space, tab, newline, carriage return,
		// form feed, vertical tab), and its empty matches replace nothing; for example "a b\n c"
		// becomes "abc". Because the result is written back into the field, setSummary followed by
		// toString shows the raw text until this getter has run once.
		if (summary != null) {
			summary = Pattern.compile("\\s*|\t|\r|\n").matcher(summary)
					.replaceAll("");// 去除空格回车
		}
		return summary;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getUID() {
		return UID;
	}

	public boolean isEmpty() {
		// Only these five fields decide emptiness: all three ids at 0 with null title and name
		// counts as empty even when other fields are set, while a title of "" already makes the
		// instance non-empty.
		return CID == 0 && UID == 0 && calligrapher_id == 0 && title == null
				&& name == null;
	}

	/**
	 * @return the flag
	 */
	public boolean isFlag() {
		return flag;
	}

	/**
	 * @param bookmarkbid
	 *            the bookmarkbid to set
	 */
	public void setBookmarkbid(Long bookmarkbid) {
		this.bookmarkbid = bookmarkbid;
	}

	public void setCID(int cID) {
		CID = cID;
	}

	public void setCache_num(String cache_num) {
		this.cache_num = cache_num;
	}

	public void setCalligrapher_id(int calligrapher_id) {
		this.calligrapher_id = calligrapher_id;
	}

	public void setFee_status(String fee_status) {
		this.fee_status = fee_status;
	}

	/**
	 * @param flag
	 *            the flag to set
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPicture_thumb(String picture_thumb) {
		this.picture_thumb = picture_thumb;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUID(int uID) {
		UID = uID;
	}

	@Override
	public String toString() {
		// Prints only the private fields; authorUrl, bookmarkbid and the public fields are left
		// out.
		return "Summary [CID=" + CID + ", UID=" + UID + ", title=" + title
				+ ", memo=" + memo + ", name=" + name + ", calligrapher_id="
				+ calligrapher_id + ", picture=" + picture
				+ ", picture_thumb=" + picture_thumb + ", time=" + time
				+ ", status=" + status + ", order_id=" + order_id + ", hits="
				+ hits + ", share=" + share + ", summary=" + summary
				+ ", message_url=" + message_url + ", img=" + img + ", flag="
				+ flag + ", fee_status=" + fee_status + ", cache_num="
				+ cache_num + "]";
	}

}
