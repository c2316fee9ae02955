package com.tortelix.jhsdk.model;

/**
 * One ad network slot of an ad position, as parsed by JSONUtils.getADModelList: network mark
 * (na), the network's app id (pid) and slot id (sid), weight (pr) and the request count (cnt).
 */
public class AdModel {
	private String na;
	/**
	 * This is the network's own app id, not this SDK's app key.
	 */
	private String pid;
	/**
	 * _360SplashAdapter passes this as the ad space id.
	 */
	private String sid;
	/**
	 * This is the weight the slot gets when a network is picked; a higher value is picked more
	 * often.
	 */
	private int pr;
	private int union_id;
	private int dt;
	private int t;
	private int w;
	private int h;
	private String an;
	private String app_key;
	private String key;
	/**
	 * The position key with the manager's suffix; the shown adapters use it as their key for every
	 * event.
	 */
	private String keySuffix;
	private String naSuffix;
	private String jparam;
	/**
	 * cnt is filled from the configuration; count is a separate field, set on its own.
	 */
	private int cnt;
	private int count;

	public String getNa() {
		return na;
	}

	public void setNa(String na) {
		this.na = na;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public int getPr() {
		return pr;
	}

	public void setPr(int pr) {
		this.pr = pr;
	}

	public int getUnion_id() {
		return union_id;
	}

	public void setUnion_id(int union_id) {
		this.union_id = union_id;
	}

	public void setDt(int dt) {
		this.dt = dt;
	}

	public int getT() {
		return t;
	}

	public void setT(int t) {
		this.t = t;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public String getAn() {
		return an;
	}

	public void setAn(String an) {
		this.an = an;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKeySuffix() {
		return keySuffix;
	}

	public void setKeySuffix(String keySuffix) {
		this.keySuffix = keySuffix;
	}

	public String getNaSuffix() {
		return naSuffix;
	}

	public void setNaSuffix(String naSuffix) {
		this.naSuffix = naSuffix;
	}

	public String getJparam() {
		return jparam;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
