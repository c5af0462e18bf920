/*
 * Looks up words in a dictionary split into numbered blocks. A comma-separated index holds one key
 * per block, and each block holds its own sorted keys and entries. A lookup binary-searches the
 * block keys to choose a block, loads that block lazily into the blocks cache, and then
 * binary-searches inside it. lookupMany continues into the following blocks until it has depth
 * entries. Subclasses change only where block files come from, by overriding loadBlock.
 */
package com.alrilin.rote.model.data;

import android.text.TextUtils;

import com.alrilin.rote.model.bean.Word;
import com.alrilin.rote.model.util.Constants;
import com.alrilin.rote.model.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileDictionary implements WordLookup {
	
	/**
	 * The empty default means that a failed or empty index read leaves zero blocks.
	 */
	private String keys[] = new String[0];
	protected String dirPath;
	private WordBlock[] blocks;
	
	public FileDictionary(String dirPath, InputStream keysIndex) {
		this.dirPath = dirPath;
		
		try {
			String keysStr = IoUtils.readToString(keysIndex, Constants.CHARSET);
			if(!TextUtils.isEmpty(keysStr)) {
				keys = keysStr.split(",");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		this.blocks = new WordBlock[keys.length];
		
		
	}
	
	/**
	 * Returns the index of the last element not greater than k, or 0 when k sorts before all of
	 * them. For example, in [apple, cat, dog] "cow" gives 1 and "bird" gives 0.
	 */
	private int binarySearch(String arr[], final String k)
	{
		int start = 0;
		int end = arr.length - 1;
		int mid = 0;
		while (end - start > 0)
		{
			mid = (start + end) >>> 1;
			int c = arr[mid].compareTo(k);
			if (start == mid && c < 0
					&& arr[end].compareTo(k) <= 0)
					start = mid + 1;
			else if (start == mid && c < 0
					&& arr[end].compareTo(k) > 0)
					return mid;
			else if (c < 0)
					start = mid;
			else if (c > 0)
					end = mid - 1;
			else
					return mid;
		}
		return start;
	}

	public WordBlock loadBlock(final int index) {
		WordBlock block = null;
		try {
			block = new WordBlock(index, new FileInputStream(dirPath + File.separator + WordBlock.lixName(index)),
					new FileInputStream(dirPath + File.separator + WordBlock.idxName(index)),
					new FileInputStream(dirPath + File.separator + WordBlock.dixName(index))
				);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return block;
	}
	
	@Override
	public Word lookup(final String word) {
		List<Word> words = lookupMany(word, 1);
		// The equality check is needed because lookupMany starts at the nearest key not greater
		// than the word, which may be a different word.
		if(words != null && words.size() > 0 && words.get(0).key.equals(word)) {
			return words.get(0);
		}
		return null;
	}
	
	@Override
	public List<Word> lookupMany(final String word, final int depth) {
		int blockIndex = binarySearch(keys, word);
		if(blocks[blockIndex] == null) {
			blocks[blockIndex] = loadBlock(blockIndex);
		}
		
		int keyIndex = binarySearch(blocks[blockIndex].getKeys(), word);
		List<Word> list = new ArrayList<Word>(depth);
		
		// Entries are collected across block boundaries. getWord returns null past a block's end,
		// which ends the inner loop, and keyIndex is reset so that later blocks are read from
		// their first entry.
		for(int i = blockIndex; i < blocks.length && list.size() < depth;++i) {
			if(blocks[i] == null) {
				blocks[i] = loadBlock(i);
			}
			Word found;
			for(int j = list.size(); j < depth && (found = blocks[i].getWord(keyIndex++)) != null;) {
				list.add(found);
				++j;
			}
			keyIndex = 0;
		}
		
		return list;
	}
		
	
}
