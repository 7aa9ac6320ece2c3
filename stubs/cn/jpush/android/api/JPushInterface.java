/* Stand-in for the JPush Android client (a push service no registry serves): it keeps the alias and tags it
 * is given and answers 0, or the timeout 6002 when a test's own call asks for it. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	private static boolean sTimeout = false;
	private static String sAlias;
	private static Set<String> sTags;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		// As in JPush, null leaves the alias or the tags as they were.
		if (alias != null) {
			sAlias = alias;
		}
		if (tags != null) {
			sTags = tags;
		}
		callback.gotResult(sTimeout ? 6002 : 0, alias, tags);
	}

	public static String getAlias() {
		return sAlias;
	}

	/** For a test's own call: every answer is a timeout. */
	public static void setTimeout(boolean timeout) {
		sTimeout = timeout;
	}
}
