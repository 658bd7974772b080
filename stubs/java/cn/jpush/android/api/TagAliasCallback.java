// Stand-in for JPush's TagAliasCallback (not served by any registry): the answer to setAliasAndTags,
// code 0 meaning success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
