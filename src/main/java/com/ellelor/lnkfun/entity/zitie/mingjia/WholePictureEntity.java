/*
 * Serializable record of one whole-picture text with its id and two integer weights.
 */
package com.ellelor.lnkfun.entity.zitie.mingjia;

import java.io.Serializable;

public class WholePictureEntity implements Serializable {
	public long id;
	public String content; // 全碑内容
	public int word_weigh;
	public int weight;
}
