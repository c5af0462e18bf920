/*
 * Counts intensity values at or above Word.INTENSITY_JUST_NOW_VIEW in day buckets, keyed by the
 * value divided by 86400, and renders the counts as text. update moves one value from its old
 * bucket to its new one. It then rewrites buffer with a short diff that shows either the running
 * total or the two affected buckets. summary rebuilds the full listing. counts and buffer are
 * public and changed in place, so callers see each update directly.
 */
package com.alrilin.rote.model;

import android.util.SparseIntArray;

import com.alrilin.rote.model.bean.Word;

public class ReviewStats {
	
	public final int total;
	public final SparseIntArray counts;
	public final StringBuilder buffer;
	
	public ReviewStats(int total) {
		this.total = total;
		this.counts = new SparseIntArray();
		this.buffer = new StringBuilder();
	}
	
	private void appendCount(StringBuilder sb, int dayNum) {
		sb.append('#');
		sb.append(dayNum);
		sb.append(':');
		sb.append(counts.get(dayNum));
		sb.append(' ');
	}
	
	/**
	 * Adds every bucket count to totalAdjust and writes "sum/total ".
	 */
	private void appendTotal(StringBuilder sb, int totalAdjust) {
		for(int i = 0; i < counts.size(); ++i) {
			totalAdjust += counts.valueAt(i);
		}
		sb.append(totalAdjust);
		sb.append('/');
		sb.append(total);
		sb.append(' ');
	}
	
	public ReviewStats update(int before, int after) {
		// 24*60*60 is 86400, so the values 200000 and 180000 both fall in day bucket 2.
		final int bDay = before / (24*60*60);
		final int aDay = after / (24*60*60);
		// When both values are at or above the threshold and share a bucket, nothing is recounted
		// and buffer keeps its previous text.
		if((before < Word.INTENSITY_JUST_NOW_VIEW || after < Word.INTENSITY_JUST_NOW_VIEW)|| bDay != aDay) {
			buffer.delete(0, buffer.length());
			if(before >= Word.INTENSITY_JUST_NOW_VIEW) {
				// Zero entries are deleted so that summary does not list empty buckets.
				counts.put(bDay, counts.get(bDay) - 1);
				if(counts.get(bDay) == 0){
					counts.delete(bDay);
				}
			}
			if(after >= Word.INTENSITY_JUST_NOW_VIEW) {
				if(counts.get(aDay) == 0) {
					counts.put(aDay, 1);
				} else {
					counts.put(aDay, counts.get(aDay) + 1);
				}
			}
			
			
			// Equal values reach neither branch, so buffer stays empty after the clear above.
			if(after < before) {
				
				// A value that drops below the threshold leaves every bucket, so the total is
				// written in place of a day entry.
				if(after < Word.INTENSITY_JUST_NOW_VIEW) {
					appendTotal(buffer, 0);
				} else {
					appendCount(buffer, aDay);
				}
				appendCount(buffer, bDay);
			} else if(after > before) {
				if(before < Word.INTENSITY_JUST_NOW_VIEW) {
					appendTotal(buffer, 0);
				} else {
					appendCount(buffer, bDay);
				}
				appendCount(buffer, aDay);
			}
		}
		
		return this;
	}
	
	/**
	 * Keys come out in ascending order, and the sum is prepended at the end. For example, buckets
	 * 2→3 and 3→2 with total 20 give "5/20  #2:3 #3:2 ".
	 */
	public String summary() {
		int ret = 0;
		StringBuilder sb = new StringBuilder();
		sb.append("/");
		sb.append(total);
		sb.append("  ");
		for(int i = 0; i < counts.size();++i) {
			sb.append("#");
			sb.append(counts.keyAt(i));
			sb.append(":");
			sb.append(counts.valueAt(i));
			sb.append(" ");
			
			ret += counts.valueAt(i);
		}
		sb.insert(0, ret);
		return sb.toString();
	}
	
}
