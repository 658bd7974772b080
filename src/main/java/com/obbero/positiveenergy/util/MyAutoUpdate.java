/*
 * Asks the user whether to update, then downloads an APK on a background thread and hands it to
 * the system installer. Callers set the URL with setUrl before calling check(), whose confirm
 * button starts download(). download() shows a progress dialog the user cannot cancel, runs save()
 * on a new thread, and posts progress and the final result back with runOnUiThread. The
 * progressDialog field is shared by the UI thread and the runnables the download thread posts.
 * install() runs only when save() returned true.
 */
package com.obbero.positiveenergy.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示有新版本，确认后下载 apk 并打开系统安装界面
 */
public class MyAutoUpdate {

	/**
	 * Used to show dialogs, locate storage, post back to the UI thread and start the installer.
	 */
	private Activity activity;
	private String apkUrl;
	private ProgressDialog progressDialog;

	public MyAutoUpdate(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 当前安装的版本信息
	 */
	public static PackageInfo getCurrentVersion(Context context) {
		try {
			// On NameNotFoundException the catch returns a fresh PackageInfo with versionName "",
			// so callers never get null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			PackageInfo info = new PackageInfo();
			info.versionName = "";
			return info;
		}
	}

	public void setUrl(String apkUrl) {
		// A relative path gets the fixed server base prepended, so "/app/x.apk" becomes base plus
		// "/app/x.apk"; null and absolute http or https URLs pass through unchanged.
		if (apkUrl != null && !apkUrl.startsWith("http://") && !apkUrl.startsWith("https://")) {
			apkUrl = "https://api.energy.example" + apkUrl;
		}
		this.apkUrl = apkUrl;
	}

	public void check() {
		// isEmpty also treats whitespace and the text "null" as unset; a finishing activity skips
		// the dialog.
		if (StringUtil.isEmpty(apkUrl) || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("发现新版本")
				.setMessage("是否下载并安装新版本？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private void download() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("正在下载");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.show();

		// getExternalFilesDir returns null when external storage is unavailable, so the file falls
		// back to the cache dir; every download overwrites the same update.apk.
		File dir = activity.getExternalFilesDir(null);
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		final File apk = new File(dir, "update.apk");
		// Copied into a final local so the thread uses the URL as it stood when the download
		// began.
		final String url = apkUrl;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = save(url, apk);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						if (ok) {
							install(apk);
						} else {
							ToastUtil.makeShortText(activity, "下载失败");
						}
					}
				});
			}
		}).start();
	}

	private boolean save(String url, File apk) {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Integer division keeps only the status class, e.g. 404 / 100 = 4, so any non-2xx
			// answer fails before a file is created.
			if (conn.getResponseCode() / 100 != 2) {
				return false;
			}
			// getContentLength gives -1 when no length is sent; progress then stays -1 and never
			// exceeds last, so no updates are posted.
			final int total = conn.getContentLength();
			in = conn.getInputStream();
			apk.getParentFile().mkdirs();
			out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			int len;
			int count = 0;
			int last = -1;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				// The long multiply keeps count * 100 from overflowing int on large files; 4096 of
				// 10000 bytes gives 40.
				final int progress = total > 0 ? (int) (count * 100L / total) : -1;
				// Posts only when the whole percent rises, so there are at most about 101 UI posts
				// instead of one per 8 KB read.
				if (progress > last) {
					last = progress;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progressDialog != null) {
								progressDialog.setProgress(progress);
							}
						}
					});
				}
			}
			out.flush();
			return true;
		} catch (IOException e) {
			LogUtil.e(MyAutoUpdate.class, "download " + e.getMessage());
			return false;
		} finally {
			// Close failures are swallowed because the result is already decided; the connection
			// is released afterwards either way.
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// startActivity fails with no matching app; the catch below turns that into a toast.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.makeShortText(activity, "无法打开安装程序");
		}
	}
}
