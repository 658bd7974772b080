// Stand-in for ShareSDK's Platform (not served by any registry): no sign-in or share service is
// reached. showUser makes (once) and reports a local account of this platform, kept in the
// SharedPreferences file "sharesdk_" + name; share reports what was shared. The listener is called
// from a new thread, as the real service does.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Random;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	static final String KEY_USER_ID = "userId";
	static final String KEY_USER_NAME = "userName";
	static final String KEY_USER_ICON = "userIcon";

	private final SharedPreferences prefs;
	private PlatformActionListener listener;

	public Platform(Context context) {
		prefs = context.getSharedPreferences("sharesdk_" + getName(), Context.MODE_PRIVATE);
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return new PlatformDb(prefs);
	}

	public boolean isAuthValid() {
		return prefs.contains(KEY_USER_ID);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Client sign-in or web sign-in: the same here. */
	public void SSOSetting(boolean disable) {
	}

	/**
	 * No network sign-in happens here, unlike the real platform. The first call makes a random
	 * local id and name, later calls report the stored ones, and the account argument is ignored.
	 */
	public void showUser(String account) {
		final PlatformActionListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (Platform.class) {
					if (!isAuthValid()) {
						String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
						Random random = new Random();
						StringBuilder id = new StringBuilder(getName()).append('_');
						for (int i = 0; i < 12; i++) {
							id.append(chars.charAt(random.nextInt(chars.length())));
						}
						prefs.edit().putString(KEY_USER_ID, id.toString())
								.putString(KEY_USER_NAME, getName() + "用户" + (1000 + random.nextInt(9000)))
								.putString(KEY_USER_ICON, "").commit();
					}
				}
				if (l != null) {
					HashMap<String, Object> res = new HashMap<String, Object>();
					res.put("id", getDb().getUserId());
					res.put("nickname", getDb().getUserName());
					res.put("icon", getDb().getUserIcon());
					l.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		}).start();
	}

	public void removeAccount() {
		prefs.edit().clear().commit();
	}

	/**
	 * Every share reports onComplete with a copy of the set values. This stub never calls onError
	 * or onCancel, while a real share can fail or be cancelled.
	 */
	public void share(final ShareParams params) {
		final PlatformActionListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>(params.values));
				}
			}
		}).start();
	}

	public static class ShareParams {

		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			values.put("siteUrl", siteUrl);
		}
	}
}
