/*
 * Shares a title, text, link and image through ShareSDK, with one method per platform. Each method
 * fills a Platform.ShareParams and calls share on the platform looked up by name. When no image
 * URL is given, every method falls back to the local path in TEST_IMAGE, which initImagePath fills
 * on a background thread by writing the launcher icon as a JPEG. Outcomes reach
 * MyPlatformActionListener, which posts a success, failure or cancel toast onto
 * MyApplication.handler.
 */
package com.obbero.positiveenergy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obbero.positiveenergy.MyApplication;
import com.obbero.positiveenergy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ShareUtils {

	/**
	 * Sends to the WechatMoments platform, passing the link only to setUrl, whereas shareQQ also
	 * sets it as the title link.
	 */
	public static void shareFriends(final String title, String text,
			String mUrlDz, String bitmapUrl) {

		final Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		sp.setTitle(title);
		sp.setText(text);
		sp.setUrl(mUrlDz);
		// This local fallback needs initImagePath to have finished; before that, or after it
		// threw, TEST_IMAGE is null.
		if (StringUtil.isEmpty(bitmapUrl)) {
			sp.setImagePath(TEST_IMAGE);
		} else {
			sp.setImageUrl(bitmapUrl);
		}

		// A new stateless listener is made per share, so concurrent shares each raise only their
		// own toast.
		plat.setPlatformActionListener(new MyPlatformActionListener());
		plat.share(sp);
	}

	/**
	 * 
	 * @param title
	 *            标题
	 * @param text
	 *            分享的文本
	 * @param mUrlDz
	 *            分享链接
	 * @param bitmapUrl
	 *            分享图片链接（网络）
	 */
	public static void shareWeiXin(final String title, String text,
			String mUrlDz, String bitmapUrl) {

		// 获取wxSDK平台对象
		final Platform plat = ShareSDK.getPlatform(Wechat.NAME);

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		sp.setTitle(title);
		sp.setText(text);
		sp.setUrl(mUrlDz);
		if (StringUtil.isEmpty(bitmapUrl)) {
			sp.setImagePath(TEST_IMAGE);
		} else {
			sp.setImageUrl(bitmapUrl);
		}
		plat.setPlatformActionListener(new MyPlatformActionListener());
		plat.share(sp);
	}

	/**
	 * 
	 * @param title
	 *            标题
	 * @param text
	 *            分享的文本
	 * @param mUrlDz
	 *            分享链接
	 * @param bitmapUrl
	 *            分享图片链接（网络）
	 */
	public static void shareQQ(final String title, String text, String mUrlDz,
			String bitmapUrl) {

		final Platform plat = ShareSDK.getPlatform(QQ.NAME);

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		sp.setTitle(title);
		sp.setText(text);
		// QQ receives the link both as the title link and as the page URL.
		sp.setTitleUrl(mUrlDz);
		sp.setUrl(mUrlDz);
		if (StringUtil.isEmpty(bitmapUrl)) {
			sp.setImagePath(TEST_IMAGE);
		} else {
			sp.setImageUrl(bitmapUrl);
		}

		plat.setPlatformActionListener(new MyPlatformActionListener());
		plat.share(sp);
	}

	/**
	 * 
	 * @param title
	 *            标题
	 * @param text
	 *            分享的文本
	 * @param mUrlDz
	 *            分享链接
	 * @param bitmapUrl
	 *            分享图片链接（网络）
	 */
	public static void shareQZone(String title, String text, String mUrlDz,
			String bitmapUrl) {

		final Platform plat = ShareSDK.getPlatform(QZone.NAME);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		sp.setTitle(title);
		sp.setTitleUrl(mUrlDz); // 标题的超链接
		sp.setText(text);
		// QZone takes a site name and a site URL: the title doubles as the site name, and the
		// share link as the site URL set below.
		sp.setSite(title);
		if (StringUtil.isEmpty(bitmapUrl)) {
			sp.setImagePath(TEST_IMAGE);
		} else {
			sp.setImageUrl(bitmapUrl);
		}
		sp.setSiteUrl(mUrlDz);

		plat.setPlatformActionListener(new MyPlatformActionListener());
		plat.share(sp);
	}

	/**
	 * 
	 * @param title
	 *            标题
	 * @param text
	 *            分享的文本
	 * @param mUrlDz
	 *            分享链接
	 * @param bitmapUrl
	 *            分享图片链接（网络）
	 */
	public static void shareSina(String title, String text, String mUrlDz,
			String bitmapUrl) {

		Platform.ShareParams sp = new Platform.ShareParams();

		sp.setTitle(title);
		// The posted text is the title, a fixed "click for details" label and the link,
		// concatenated with no spaces.
		sp.setText(title + "点击看详情" + mUrlDz);// 分享文本
		sp.setUrl(mUrlDz);
		if (StringUtil.isEmpty(bitmapUrl)) {
			sp.setImagePath(TEST_IMAGE);
		} else {
			sp.setImageUrl(bitmapUrl);
		}

		Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
		plat.setPlatformActionListener(new MyPlatformActionListener());
		// SSOSetting(true) is applied only for this platform, and before share is called.
		plat.SSOSetting(true);
		plat.share(sp);
	}

	/**
	 * Local path of the fallback share image. It is null until initImagePath's thread assigns it,
	 * and is reset to null if that thread throws.
	 */
	public static String TEST_IMAGE;

	private static final String FILE_NAME = "/share_znl_pic.jpg";

	/**
	 * 初始化图片路径（一次写入 好多次读取）
	 * 
	 * @param context
	 */
	public static void initImagePath(final Context context) {

		// Disk work runs on a new thread and the method returns at once, so a share started right
		// afterwards may still see TEST_IMAGE unset.
		new Thread() {
			@Override
			public void run() {
				try {
					// 1.判断SD卡是否存在
					boolean sdCardExist = Environment.MEDIA_MOUNTED
							.equals(Environment.getExternalStorageState());

					// Prefers the external storage root when it is mounted and exists, otherwise
					// the app's private files directory; the same file name is appended either
					// way.
					if (sdCardExist && Environment.getExternalStorageDirectory().exists()) {
						TEST_IMAGE = Environment.getExternalStorageDirectory()
								.getAbsolutePath() + FILE_NAME;
					}else{
						TEST_IMAGE = context.getFilesDir()
								.getAbsolutePath() + FILE_NAME;
					}

					// 2.判断分享图片是否存在
					File f = new File(TEST_IMAGE);
					// The icon is written only when the file is missing, so later calls just
					// reassign the path and keep the existing image.
					if (!f.exists()) {
						f.createNewFile();
						Bitmap pic = BitmapFactory.decodeResource(
								context.getResources(), R.drawable.ic_launcher);
						FileOutputStream fos = new FileOutputStream(f);
						pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
					}
				} catch (Throwable t) {
					t.printStackTrace();
					TEST_IMAGE = null;
				}
			}
		}.start();

	}

	/**
	 * 分享回调
	 * 
	 */
	static class MyPlatformActionListener implements
			PlatformActionListener {

		/**
		 * Each callback posts its toast through MyApplication.handler, so the toast runs on that
		 * handler's thread, not on whichever thread ShareSDK calls back on.
		 */
		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// Only failures are logged, with the action code.
			LogUtil.e("分享" + action);
			MyApplication.handler.post(new Runnable() {
				
				@Override
				public void run() {
					ToastUtil.makeShortText(MyApplication.getInstance(),
							"分享失败");
				}
			});
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			MyApplication.handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.makeShortText(MyApplication.getInstance(),
							"分享成功");
				}
			});
		}

		@Override
		public void onCancel(Platform platform, int action) {
			MyApplication.handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.makeShortText(MyApplication.getInstance(),
							"取消分享");
				}
			});
		}

	}

}
