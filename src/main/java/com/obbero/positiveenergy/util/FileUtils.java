/*
 * Saves a Bitmap as a PNG named fileName.png and returns its absolute path, or null when opening
 * or writing the file throws.
 */
package com.obbero.positiveenergy.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * 把头像存到 SD 卡的 positiveenergy 目录（不可写时用系统临时目录），文件名为 fileName.png
	 */
	public static String saveBitmap(Bitmap bitmap, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "positiveenergy");
		// The JVM temp directory is used only when the folder is missing and cannot be created.
		if (!dir.exists() && !dir.mkdirs()) {
			dir = new File(System.getProperty("java.io.tmpdir"));
		}
		File file = new File(dir, fileName + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// For PNG the quality value 100 is ignored, since PNG is always lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			LogUtil.e(FileUtils.class, "saveBitmap " + e.getMessage());
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
