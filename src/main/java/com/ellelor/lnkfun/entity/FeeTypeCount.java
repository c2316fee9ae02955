/*
 * Mutable holder of six long counters, one per fee type, each read and written through a plain
 * getter and setter with no validation and no derived total.
 */
package com.ellelor.lnkfun.entity;

/**
 * 
 * 各收费类型的计数
 * 
 */
public class FeeTypeCount {
	/**
	 * Every counter starts at 0 until its setter runs, and nothing here stops negative values.
	 */
	private long adv;
	private long ghost;
	private long literacy;
	private long produce;
	private long vip;
	private long word;

	public long getAdv() {
		return adv;
	}

	public long getGhost() {
		return ghost;
	}

	public long getLiteracy() {
		return literacy;
	}

	public long getProduce() {
		return produce;
	}

	public long getVip() {
		return vip;
	}

	public long getWord() {
		return word;
	}

	public void setAdv(long adv) {
		this.adv = adv;
	}

	public void setGhost(long ghost) {
		this.ghost = ghost;
	}

	public void setLiteracy(long literacy) {
		this.literacy = literacy;
	}

	public void setProduce(long produce) {
		this.produce = produce;
	}

	public void setVip(long vip) {
		this.vip = vip;
	}

	public void setWord(long word) {
		this.word = word;
	}
}
