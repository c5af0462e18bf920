/*
 * Dictionary contract: look up one exact word, or list up to depth entries starting near a word.
 */
package com.alrilin.rote.model.data;

import com.alrilin.rote.model.bean.Word;

import java.util.List;

public interface WordLookup {
	
	Word lookup(String word);
	List<Word> lookupMany(final String word, final int depth);
	
}
