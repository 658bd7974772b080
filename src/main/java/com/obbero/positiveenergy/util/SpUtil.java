/*
 * Wraps one named SharedPreferences file. init opens the file; the getters return "" or false for
 * missing keys. put writes a whole map through one editor, so every entry lands in a single
 * commit, which blocks until stored. Values other than null and Boolean are saved as their
 * toString() text.
 */
package com.obbero.positiveenergy.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences 的简单封装，写入用 commit() 同步保存
 */
public class SpUtil {

	private SharedPreferences sp;

	private SpUtil(SharedPreferences sp) {
		this.sp = sp;
	}

	public static SpUtil init(Context context, String fileName, int mode) {
		return new SpUtil(context.getSharedPreferences(fileName, mode));
	}

	/**
	 * 没有该值时返回 ""
	 */
	public String getString(String key) {
		return sp.getString(key, "");
	}

	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public boolean contains(String key) {
		return sp.contains(key);
	}

	/**
	 * 支持 String、Boolean，值为 null 时删除该项
	 */
	public void put(Map<String, Object> map) {
		SharedPreferences.Editor editor = sp.edit();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object value = entry.getValue();
			// A null value removes the key, so one put call can both delete and set.
			if (value == null) {
				editor.remove(entry.getKey());
			} else if (value instanceof Boolean) {
				editor.putBoolean(entry.getKey(), (Boolean) value);
			} else {
				editor.putString(entry.getKey(), value.toString());
			}
		}
		editor.commit();
	}

	public void clear() {
		sp.edit().clear().commit();
	}
}
