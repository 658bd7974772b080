/*
 * Helpers shared by screens: a login gate that sends guests to LoginActivity, and a launcher for
 * the system crop activity whose result returns under PHOTO_ZOOM.
 */
package com.obbero.positiveenergy.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.login.LoginActivity;

public class Utils {

	/** 裁剪结果的请求码，与 InfoEditActivity.PHOTORESOULT 相同 */
	public static final int PHOTO_ZOOM = 3;

	/**
	 * 已登录返回 true；未登录时提示并打开登录页，返回 false
	 */
	public static boolean checkLogin(Context context) {
		if (UserInfo.instance(context).isLogin()) {
			return true;
		}
		ToastUtil.makeShortText(context, "请先登录");
		Intent intent = new Intent(context, LoginActivity.class);
		// Only a non-Activity context needs NEW_TASK to start an activity; from an Activity the
		// login page joins the current task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return false;
	}

	/**
	 * 调用系统裁剪，裁剪后的图片在返回 Intent 的 "data" 中
	 */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		// Asks for a 1:1 crop scaled to 150x150; return-data puts the bitmap in the result Intent.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		try {
			activity.startActivityForResult(intent, PHOTO_ZOOM);
		} catch (ActivityNotFoundException e) {
			ToastUtil.makeShortText(activity, "无法裁剪图片");
		}
	}
}
