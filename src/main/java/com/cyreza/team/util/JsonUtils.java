package com.cyreza.team.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Typed reads from a JSONObject: a missing key or JSON null gives "", 0 or an empty array.
 */
public class JsonUtils {

	public static String getJsonString(JSONObject o, String key) {
		return o.isNull(key) ? "" : o.optString(key);
	}

	public static int getJsonInt(JSONObject o, String key) {
		return o.optInt(key);
	}

	public static double getJsonDouble(JSONObject o, String key) {
		return o.optDouble(key, 0);
	}

	public static long getJsonLong(JSONObject o, String key) {
		return o.optLong(key);
	}

	public static JSONArray getJsonArray(JSONObject o, String key) {
		JSONArray array = o.optJSONArray(key);
		return array == null ? new JSONArray() : array;
	}
}
