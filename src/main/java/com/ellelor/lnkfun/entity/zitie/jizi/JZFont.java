/*
 * Holds a font with an integer id, a name and its Calligrapher list. getCalligrapherList and
 * setCalligrapherList read and replace that list by reference, without copying it.
 */
package com.ellelor.lnkfun.entity.zitie.jizi;

import java.util.List;

/**
 * 字体
 */
public class JZFont {

	private int id;
	// 字体名称
	private String name;
	// 书法家
	private List<Calligrapher> calligrapher;
	
	public JZFont(int id, String name, List<Calligrapher> calligrapher) {
		super();
		this.id = id;
		this.name = name;
		this.calligrapher = calligrapher;
	}
	
	public List<Calligrapher> getCalligrapherList() {
		return calligrapher;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setCalligrapherList(List<Calligrapher> calligrapher) {
		this.calligrapher = calligrapher;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		return "Callipher [id=" + id + ", name=" + name + ", font=" + calligrapher
				+ "]";
	}

	public JZFont() {
		super();
	}
	
	
}
