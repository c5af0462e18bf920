/*
 * Maps a numeric word-book level to a display label, a directory under StorageDirs.getListDir()
 * and a relative list-file path, all fixed at construction. Levels 0 to 6 each name their own list
 * file. Level 7 has a directory but an empty listPath, and any other level gets empty strings for
 * all three fields.
 */
package com.alrilin.rote.model;

import java.io.File;

import com.alrilin.rote.storage.StorageDirs;

public class WordBookType {
	
	public final int level;
	public final String label;
	public final String dirPath;
	public final String listPath;
	
	public WordBookType(int level) {
		this.level = level;
		// Each level's directory and list file use the same base name. For example, level 2 gives
		// "<list dir>/cet6" and "list/cet6.txt", joined with the platform separator.
		if(level == 1) {
			label = "CET4";
			dirPath = StorageDirs.getListDir() + File.separator + "cet4";
			listPath = "list" + File.separator + "cet4.txt";
		} else if(level == 2) {
			label = "CET6";
			dirPath = StorageDirs.getListDir() + File.separator + "cet6";
			listPath = "list" + File.separator + "cet6.txt";
		} else if(level == 3) {
			label = "考研";
			dirPath = StorageDirs.getListDir() + File.separator + "kaoyan";
			listPath = "list" + File.separator + "kaoyan.txt";
		} else if(level == 4) {
			label = "GRE";
			dirPath = StorageDirs.getListDir() + File.separator + "gre";
			listPath = "list" + File.separator + "gre.txt";
		} else if(level == 5) {
			label = "TOEFL";
			dirPath = StorageDirs.getListDir() + File.separator + "toefl";
			listPath = "list" + File.separator + "toefl.txt";
		} else if(level == 6) {
			label = "IELTS";
			dirPath = StorageDirs.getListDir() + File.separator + "ielts";
			listPath = "list" + File.separator + "ielts.txt";
		} else if (level == 0) {
			label = "高中";
			dirPath = StorageDirs.getListDir() + File.separator + "gao_zhong";
			listPath = "list" + File.separator + "gao_zhong.txt";
		} else if(level == 7) {
			label = "我的生词本";
			dirPath = StorageDirs.getListDir() + File.separator + "mine";
			listPath = "";
		} else {
			label = "";
			dirPath = "";
			listPath = "";
		}
	}
	
}
