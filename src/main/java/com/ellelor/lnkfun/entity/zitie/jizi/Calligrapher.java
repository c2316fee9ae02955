/*
 * Holds one calligrapher record: an integer id, a name and the Calligraphy entries linked to it.
 * It offers a no-argument constructor, a full constructor and plain getters and setters.
 */
package com.ellelor.lnkfun.entity.zitie.jizi;

import java.util.List;

/**
 * 书法家
 */
public class Calligrapher {

	private int id;
	private String name;
	/**
	 * The constructor and setCalligraphy store the caller's list itself, so later changes to that
	 * list show here.
	 */
	private List<Calligraphy> calligraphy;
	
	public Calligrapher(int id, String name, List<Calligraphy> calligraphy) {
		super();
		this.id = id;
		this.name = name;
		this.calligraphy = calligraphy;
	}
	public List<Calligraphy> getCalligraphy() {
		return calligraphy;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setCalligraphy(List<Calligraphy> calligraphy) {
		this.calligraphy = calligraphy;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		return "JZFont [id=" + id + ", name=" + name + ", calligraphy="
				+ calligraphy + "]";
	}
	public Calligrapher() {
		super();
	}
}
