/*
 * Holds one dictionary block parsed from three streams: a comma-separated key list, a table of
 * 2-byte little-endian offsets and the entry text as chars. getWord(i) slices entry i out of the
 * text between offsets[i] and offsets[i+1]. It then parses the entry line by line, using the first
 * char of each line to pick a tag, English and American phonetics, part-of-speech groups or free
 * text. A read failure on any stream is printed and leaves that array at its empty default. The
 * static name helpers give the per-block file names used by both dictionaries.
 */
package com.alrilin.rote.model.data;

import android.text.TextUtils;

import com.alrilin.rote.model.bean.KSWMSPart;
import com.alrilin.rote.model.bean.Word;
import com.alrilin.rote.model.util.Constants;
import com.alrilin.rote.model.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WordBlock {

	private String keys[] = new String[0];
	private int[] offsets = new int[0];
	private char[] data = new char[0];
	
	private final int index;
	
	public WordBlock(int index,
			InputStream keysStream, InputStream offsetStream, InputStream dataStream) {
		this.index = index;
		try {
			String keysStr = IoUtils.readToString(keysStream, Constants.CHARSET);
			if(!TextUtils.isEmpty(keysStr)) {
				keys = keysStr.split(",");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		try {
			byte[] o = IoUtils.toByteArray(offsetStream);
			if(o != null && o.length > 0) {
				// Each offset takes two bytes and is halved before use as a char index. For
				// example, the bytes 0x10 0x00 read as 16 and are stored as 8, so offsets reach at
				// most 32767.
				offsets = new int[o.length / 2];
				for(int i = 0; i < offsets.length; ++i) {
					offsets[i] = ByteUtils.readLittleEndian(o, i*2, 2) / 2;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
		try {
			char[] d = IoUtils.toCharArray(dataStream, Constants.CHARSET);
			if(d != null) {
				data = d;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns the index of the next '\n' at or after fromIndex, or data.length if there is none.
	 */
	private int findLineEnd(final char data[], final int fromIndex) {
		int end = fromIndex;
		while(end < data.length && data[end] != '\n') end++; 
		return end;
	}
	
	public static String lixName(int i) {
		return i + ".lix";
	}
	
	public static String idxName(int i) {
		return i + ".idx";
	}
	
	public static String dixName(int i) {
		return i + ".dix";
	}
	
	public Word getWord(int totalIndex) {
		Word word = null;
		// An index outside the key list yields null, which is how FileDictionary.lookupMany knows
		// to move on to the next block.
		if(totalIndex >= 0 && totalIndex < keys.length) {
			int offsetIndex = offsets[totalIndex];
			// The two chars at the start of each entry are skipped, and the last entry runs to the
			// end of data.
			int from = offsetIndex + 2;
			int till = data.length;
			if(totalIndex + 1 < offsets.length) {
				till = offsets[totalIndex+1];
			}
			String tag = "";
			String phoneticEn = "";
			String phoneticAm = "";
			List<KSWMSPart> part = new ArrayList<KSWMSPart>(5);
			StringBuilder sb = new StringBuilder();

			while(from < till) {
				final int end = findLineEnd(data, from);
				switch (data[from]) {
				case '$': {
					// The count end-1-from is the line length without its marker. For example,
					// "$abcd" followed by a newline gives the tag "abcd".
					tag = new String(data, from + 1, end - 1 - from);
					from = end + 1;
					break;
				}
				case '%': {
					int length = end - 1 - from;
					// Splits at the first '|' only, so "%a|b" gives en "a" and am "b". A line
					// without '|' sets only the English phonetic, and an empty half keeps its
					// default "".
					String s[] = new String(data, from + 1, length).split("\\|", 2);
					if(s.length > 0 && !TextUtils.isEmpty(s[0]))
						phoneticEn = s[0];
					if(s.length > 1 && !TextUtils.isEmpty(s[1]))
						phoneticAm = s[1];
					from = end + 1;
					break;
				}
				// Lines starting with ':' are skipped entirely.
				case ':': {
					from = end + 1;
					break;
				}
				// Each letter code expands to an abbreviation, '&' is kept and other chars are
				// dropped, so "^nt" becomes "n.vt.". The group is kept only if the very next line
				// starts with a backslash.
				case '^': {
					from++;
					StringBuilder partOfSpeech = new StringBuilder();
					while(from < end) {
						switch (data[from]) {
						case '&': {
							partOfSpeech.append('&');
							from++;
							break;
						}
						case 'c': {
							partOfSpeech.append("conj.");
							from++;
							break;
						}
						case 'd': {
							partOfSpeech.append("adv.");
							from++;
							break;
						}
						case 'j': {
							partOfSpeech.append("adj.");
							from++;
							break;
						}
						case 'i': {
							partOfSpeech.append("vi.");
							from++;
							break;
						}
						case 'n': {
							partOfSpeech.append("n.");
							from++;
							break;
						}
						case 't': {
							partOfSpeech.append("vt.");
							from++;
							break;
						}
						case 'v': {
							partOfSpeech.append("v.");
							from++;
							break;
						}
						case 'p': {
							partOfSpeech.append("prep.");
							from++;
							break;
						}
						default:
							from++;
						}
					}
					from = end + 1;
					if(from < till && data[from] == '\\') {
						int subend = findLineEnd(data, from);
						KSWMSPart item = new KSWMSPart(partOfSpeech.toString(),
								new String(data, from + 1, subend - from -1).split(";"));
						part.add(item);
						from = subend + 1;
					}
					break;
				}
				default: {
					// Up to and including the newline, so text lines keep their line breaks.
					sb.append(data, from, Math.min(end + 1, data.length) - from);
					from = end + 1;
				}
				}
				
			}
				
			
			// Passes null instead of an empty array when no part-of-speech group was found, and sb
			// holds every unmarked line.
			word = new Word(keys[totalIndex], tag, phoneticEn, phoneticAm, part.size() > 0 ? part.toArray(new KSWMSPart[part.size()]) : null,
					sb.toString());
		}
		return word;
	}
	
	/**
	 * Returns the internal array itself, which FileDictionary binary-searches, so it must stay
	 * sorted.
	 */
	public String[] getKeys() {
		return keys;
	}
		
}
