/*
 * Gson-mapped custom style option with name, font, id, a checked flag, and font_id read into
 * fontId.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import com.google.gson.annotations.SerializedName;

/**
 * 自定义字帖风格
 *
 */
public class PersonalFontBean {
	public String name;         //名称，例如：王羲之
	public String font;         //字体,例如：楷书
	public String id;           //书法家id,例如碑帖id：4,风格id：5
	public boolean checked;     //是否选中
	@SerializedName("font_id")
	public String fontId;

	/**
	 * Concatenates name and font, so 王羲之 and 楷书 give 王羲之楷书; a null part appears as "null".
	 */
	public String getTag() {
		return name + font;
	}
}
