/*
 * Wraps a single JZText list in word, which is null until set.
 */
package com.ellelor.lnkfun.entity.zitie.jizi;

import java.util.List;

public class ReplaceWord {
	
	private List<JZText> word;

	public List<JZText> getWord() {
		return word;
	}

	public void setWord(List<JZText> word) {
		this.word = word;
	}
}
