/*
 * Static helpers for string checks and number parsing, plus setting a TextView's left drawable and
 * copying text to the clipboard. isInt builds on isEmpty; strToInt is toInt with default 0.
 */
package com.obbero.positiveenergy.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class StringUtil {

	/**
	 * null、空串、空白以及服务器返回的 "null" 都算空
	 */
	public static boolean isEmpty(String str) {
		// Checks the trimmed text, so "  null " also counts as empty.
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	/**
	 * 大陆手机号：1 开头的 11 位数字
	 */
	public static boolean isPhoneNumber(String phone) {
		// matches needs the whole trimmed string to fit: "13912345678" passes, "+8613912345678"
		// fails.
		return phone != null && phone.trim().matches("1\\d{10}");
	}

	public static boolean isPhone(String phone) {
		return isPhoneNumber(phone);
	}

	public static boolean isInt(String str) {
		if (isEmpty(str)) {
			return false;
		}
		try {
			Integer.parseInt(str.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static int strToInt(String str) {
		return toInt(str, 0);
	}

	/**
	 * Unlike isInt, blank input reaches parseInt and falls to defValue through the exception.
	 */
	public static int toInt(String str, int defValue) {
		if (str == null) {
			return defValue;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/**
	 * 设置 TextView 左边的图片，其余三边保持不变
	 */
	public static void setDrawbleLeft(Context context, TextView textView, int drawableRes) {
		Drawable drawable = context.getResources().getDrawable(drawableRes);
		// setCompoundDrawables draws nothing without bounds; the intrinsic size shows the image at
		// its natural size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		Drawable[] drawables = textView.getCompoundDrawables();
		textView.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
	}

	/**
	 * 复制到剪贴板（提示由调用方显示）
	 */
	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
	}
}
