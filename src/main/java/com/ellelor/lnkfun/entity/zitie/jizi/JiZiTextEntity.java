/*
 * Holds two JZText lists, signature and word, with plain getters and setters; both are null until
 * set.
 */
package com.ellelor.lnkfun.entity.zitie.jizi;

import java.util.List;

/**
 * 集字
 *
 */
public class JiZiTextEntity {

	private List<JZText> signature;
	private List<JZText> word;
	
	public List<JZText> getSignature() {
		return signature;
	}
	public List<JZText> getWord() {
		return word;
	}
	public void setSignature(List<JZText> signature) {
		this.signature = signature;
	}
	public void setWord(List<JZText> word) {
		this.word = word;
	}
	
	
}
