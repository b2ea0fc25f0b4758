package com.solbetix.android.util;

import android.util.Log;

import com.solbetix.android.data.AlaskaDate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for optional JSON values in the card and entry caches: writers leave a null value out,
 * and readers return null for a key that is absent or JSON null.
 */
public class JSONUtils {

	/**
	 * Longest piece logcat takes in one line; longer texts are logged in pieces.
	 */
	private static final int LOG_CHUNK = 4000;

	private JSONUtils() {
	}

	public static String getStringValue(JSONObject json, String key) throws JSONException {
		if (json.isNull(key)) {
			return null;
		}
		return json.getString(key);
	}

	public static JSONArray getArrayValue(JSONObject json, String key) throws JSONException {
		if (json.isNull(key)) {
			return null;
		}
		return json.getJSONArray(key);
	}

	public static void putValue(JSONObject json, String key, String value) throws JSONException {
		if (value != null) {
			json.put(key, value);
		}
	}

	public static void putValue(JSONObject json, String key, int value) throws JSONException {
		json.put(key, value);
	}

	public static void putValue(JSONObject json, String key, boolean value) throws JSONException {
		json.put(key, value);
	}

	public static void putValue(JSONObject json, String key, JSONObject value) throws JSONException {
		if (value != null) {
			json.put(key, value);
		}
	}

	public static void putValue(JSONObject json, String key, JSONArray value) throws JSONException {
		if (value != null) {
			json.put(key, value);
		}
	}

	/**
	 * Dates are stored as the array AlaskaDate.toJSONArray gives, which fromJSONArray reads back.
	 */
	public static void putAlaskaDateValue(JSONObject json, String key, AlaskaDate value) throws JSONException {
		if (value != null) {
			json.put(key, value.toJSONArray());
		}
	}

	/**
	 * Logs a (possibly long, pretty-printed) JSON text at info level, in pieces logcat accepts.
	 */
	public static void logJsonInfo(String tag, String text) {
		for (int start = 0; start < text.length(); start += LOG_CHUNK) {
			Log.i(tag, text.substring(start, Math.min(text.length(), start + LOG_CHUNK)));
		}
	}
}
