/*
 * Empties the app's cache directory depth first; each subdirectory is emptied before delete is
 * called on it, because File.delete fails on a non-empty directory.
 */
package com.obbero.positiveenergy.util;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

	/**
	 * 清除本应用内部缓存 (/data/data/包名/cache) 中的内容
	 */
	public static void cleanInternalCache(Context context) {
		// Only the contents are removed; the cache directory itself stays.
		deleteContents(context.getCacheDir());
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
