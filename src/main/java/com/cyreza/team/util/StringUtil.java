package com.cyreza.team.util;

import android.text.TextUtils;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	/**
	 * Drops the backslashes of JSON escapes: "http:\/\/a\/b" becomes "http://a/b".
	 */
	public static String deleteEscape(String s) {
		return s == null ? "" : s.replace("\\", "");
	}
}
