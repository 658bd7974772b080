/*
 * Turns a Bitmap into PNG or JPEG bytes in memory, or saves it as a timestamped PNG under the
 * app's own storage and returns the path.
 */
package com.obbero.positiveenergy.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageOperate {

	/**
	 * 把图片存成 png，放在应用的外部文件目录（没有时用缓存目录），返回绝对路径
	 */
	public static String saveBitmap(Context context, Bitmap bitmap) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// Creates the folder when it is missing and leaves an existing one as it is.
		dir.mkdirs();
		File file = new File(dir, "img_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			LogUtil.e(ImageOperate.class, "saveBitmap " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return file.getAbsolutePath();
	}

	/**
	 * format 为 "png" 时压成 png，否则压成 jpeg
	 */
	public static byte[] getBitmapByte(Bitmap bitmap, String format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The check ignores case, so "PNG" also gives PNG; null or any other format gives JPEG at
		// quality 100.
		if ("png".equalsIgnoreCase(format)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} else {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return out.toByteArray();
	}
}
