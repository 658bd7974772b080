// Stand-in for JPush's JPushInterface (not served by any registry): no push service is reached.
// init and setAliasAndTags are kept in the SharedPreferences file "jpush" of the given context
// (keys "init", "alias", "tags"); setAliasAndTags always succeeds.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

	private static boolean debug;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		prefs(context).edit().putBoolean("init", true).commit();
	}

	/** Push statistics of the screen: nothing to count here. */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		SharedPreferences.Editor editor = prefs(context).edit().putString("alias", alias);
		if (tags != null) {
			editor.putStringSet("tags", tags);
		} else {
			editor.remove("tags");
		}
		editor.commit();
		if (debug) {
			Log.d("JPush", "alias set: " + alias);
		}
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}
}
