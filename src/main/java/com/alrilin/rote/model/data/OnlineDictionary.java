/*
 * Fills in a Word's missing details from an online API reached through TaskManager.getApiClient().
 * fetchSymbol keeps the first symbol of a meaning query, and fetchCollins keeps the Collins
 * entries of an example query. fetchWord decides from the word's existing fields which of the two
 * requests to make, writes the results into that same Word object and emits it. lookup and
 * lookupMany return null, so this class answers no synchronous lookups.
 */
package com.alrilin.rote.model.data;

import android.text.TextUtils;

import com.alrilin.rote.model.TaskManager;
import com.alrilin.rote.model.bean.KSWEMCollin;
import com.alrilin.rote.model.bean.KSWMSymbol;
import com.alrilin.rote.model.bean.KSWordExample;
import com.alrilin.rote.model.bean.KSWordMeaning;
import com.alrilin.rote.model.bean.Word;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

public class OnlineDictionary implements WordLookup {
	
	@Override
	public Word lookup(String word) {
		return null;
	}
	
	@Override
	public List<Word> lookupMany(String word, int depth) {
		return null;
	}
	
	// Only the parts still missing from the word are fetched; on error the word is returned as it is.
	public Observable<Word> fetchWord(final Word word) {
		Observable<Word> observable;
		// When meanings text, ph_en_mp3 and Collins HTML are all present, no request is made.
		if(!TextUtils.isEmpty(word.getMeaningsText()) && !TextUtils.isEmpty(word.ph_en_mp3)
				 && !TextUtils.isEmpty(word.getCollinsHtml())) {
			observable = Observable.just(word);
		} else if(!TextUtils.isEmpty(word.getCollinsHtml())){
			observable = fetchSymbol(word.key).map(new Func1<KSWMSymbol, Word>() {
				@Override
				public Word call(KSWMSymbol t) {
					word.applySymbol(t);					
					return word;
				}
			});
		} else if(!TextUtils.isEmpty(word.getMeaningsText()) && !TextUtils.isEmpty(word.ph_en_mp3)) {
			observable = fetchCollins(word.key).map(new Func1<KSWEMCollin[], Word>() {
				@Override
				public Word call(KSWEMCollin[] t) {
					word.collins = t;
					return word;
				}
			});
		} else {
			// zip waits for one result from each query before applying both. A failure in either
			// one therefore drops both results, and the word is emitted unchanged.
			observable = Observable.zip(fetchSymbol(word.key), fetchCollins(word.key),
					new Func2<KSWMSymbol, KSWEMCollin[], Word>() {
						@Override
						public Word call(KSWMSymbol symbol, KSWEMCollin[] collins) {
							word.applySymbol(symbol);
							word.collins = collins;
							return word;
						}
					});
		}
		// Subscribers receive the word on the Android main thread.
		return observable
				.onErrorReturn(new Func1<Throwable, Word>() {
			@Override
			public Word call(Throwable t) {
				return word;
			}
		}).observeOn(AndroidSchedulers.mainThread());
		
	}
	
	public Observable<KSWMSymbol> fetchSymbol(final String word) {
		return TaskManager.getApiClient().queryMeaning(word)
				.map(new Func1<KSWordMeaning, KSWMSymbol>() {
					@Override
					public KSWMSymbol call(KSWordMeaning t) {
						// Yields null when the response has no symbols, and applySymbol then
						// receives that null.
						return t != null && t.symbols != null && t.symbols.length > 0 ? t.symbols[0] : null;
					}
				});
	}
	
	public Observable<KSWEMCollin[]> fetchCollins(final String word) {
		return TaskManager.getApiClient().queryExample(word)
				.map(new Func1<KSWordExample, KSWEMCollin[]>() {
					@Override
					public KSWEMCollin[] call(KSWordExample t) {
						// Yields null when the response has no message, which sets word.collins to
						// null.
						return t != null && t.message != null ? t.message.collins : null;
					}
				});
	}
	
}
