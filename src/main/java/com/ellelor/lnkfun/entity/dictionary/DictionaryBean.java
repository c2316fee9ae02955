/*
 * Data holder for one dictionary entry: an int code, a series of text fields for the word, its
 * readings, strokes and explanations, and a list of ZiYuanYanBian items, each read and written
 * through plain getters and setters with no checks.
 */
package com.ellelor.lnkfun.entity.dictionary;

import java.util.List;

public class DictionaryBean {

	/**
	 * Defaults to 0 when never set, and no meaning is given to its values here.
	 */
	private int code;
	private String word;
	private String bushou;
	private String pinyin;
	private String fanti;
	private String bishun;
	private String expl;
	private String img;
	private String detailExpl;
	private String shuowen;
	/**
	 * Stays null until setZiyuan is called, and the getter returns this same list reference, so
	 * changes made through it show up in the bean.
	 */
	private List<ZiYuanYanBian> ziyuan;

	public String getBishun() {
		return bishun;
	}

	public String getBushou() {
		return bushou;
	}

	public int getCode() {
		return code;
	}

	public String getDetailExpl() {
		return detailExpl;
	}

	public String getExpl() {
		return expl;
	}

	public String getFanti() {
		return fanti;
	}

	public String getImg() {
		return img;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getShuowen() {
		return shuowen;
	}

	public String getWord() {
		return word;
	}

	public List<ZiYuanYanBian> getZiyuan() {
		return ziyuan;
	}

	public void setBishun(String bishun) {
		this.bishun = bishun;
	}

	public void setBushou(String bushou) {
		this.bushou = bushou;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDetailExpl(String detailExpl) {
		this.detailExpl = detailExpl;
	}

	public void setExpl(String expl) {
		this.expl = expl;
	}

	public void setFanti(String fanti) {
		this.fanti = fanti;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setShuowen(String shuowen) {
		this.shuowen = shuowen;
	}

	public void setWord(String word) {
		this.word = word;
	}

	/**
	 * Stores the caller's list as it is, without copying, so later edits to that list are visible
	 * here.
	 */
	public void setZiyuan(List<ZiYuanYanBian> ziyuan) {
		this.ziyuan = ziyuan;
	}

}
