/*
 * Writes raw bytes to a new file in the app's cache directory, named upload_ plus the current time
 * in ms, with a .png suffix whatever the bytes hold.
 */
package com.obbero.positiveenergy.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileOperation {

	/**
	 * 把字节写入缓存目录下的新文件并返回该文件，失败时返回 null
	 */
	public static File saveImg(Context context, byte[] data) {
		File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
			// finally closes the stream after this return value is computed, so the caller
			// receives a closed file.
			return file;
		} catch (IOException e) {
			LogUtil.e(FileOperation.class, "saveImg " + e.getMessage());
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
