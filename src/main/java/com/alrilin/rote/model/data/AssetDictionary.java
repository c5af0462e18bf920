/*
 * Reads a dictionary from the app's bundled assets instead of the file system. The key index
 * "index.lix" under dirPath is handed to FileDictionary, and loadBlock is overridden so that each
 * block's three files open through the AssetManager.
 */
package com.alrilin.rote.model.data;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;

public class AssetDictionary extends FileDictionary {
	
	private AssetManager assets;
	
	public AssetDictionary(Context context, String dirPath) throws IOException {
		super(dirPath, context.getAssets().open(dirPath + File.separator + "index.lix"));
		this.assets = context.getAssets();
	}
	
	@Override
	public WordBlock loadBlock(int index) {
		// Stays null if any of the three block files fails to open, and FileDictionary caches that
		// null as the block.
		WordBlock block = null;
		try {
			block = new WordBlock(index,
					assets.open(dirPath + File.separator + WordBlock.lixName(index)),
					assets.open(dirPath + File.separator + WordBlock.idxName(index)),
					assets.open(dirPath + File.separator + WordBlock.dixName(index))
				);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return block;
	}
	
}
