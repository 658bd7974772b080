// Stand-in for ShareSDK's PlatformDb (not served by any registry): the stored account of one
// platform, read from that platform's SharedPreferences file.
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class PlatformDb {

	private final SharedPreferences prefs;

	PlatformDb(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public String getUserId() {
		return prefs.getString(Platform.KEY_USER_ID, "");
	}

	public String getUserName() {
		return prefs.getString(Platform.KEY_USER_NAME, "");
	}

	public String getUserIcon() {
		return prefs.getString(Platform.KEY_USER_ICON, "");
	}
}
